/*
 * Binds the views of the What's On translation layout under a LinearLayout root: a toolbar, a
 * NestedScrollView, a body TextView and a progress bar. inflate turns the layout into a view tree
 * and gives its root to bind. bind looks up the four views by id in order and returns a binding
 * only when all are present; otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.fensanix.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.events.R;

/**
 * Holds the views of activity_whatson_translation that have an id.
 */
public final class ActivityWhatsonTranslationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final NestedScrollView scroller;

  @NonNull
  public final TextView body;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityWhatsonTranslationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull NestedScrollView scroller, @NonNull TextView body, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.scroller = scroller;
    this.body = body;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhatsonTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhatsonTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, a non-null parent only supplies layout params for the root. The
    // optional addView attaches it afterwards and dereferences parent, so parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_whatson_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhatsonTranslationBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it names the failing view. A layout
    // without body, for example, stops with id set to R.id.body, and progress_bar is never looked
    // up.
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.scroller;
      NestedScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast to LinearLayout runs last and throws ClassCastException if the root has another
      // type.
      return new ActivityWhatsonTranslationBinding((LinearLayout) rootView, defaultToolbar, scroller, body, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
