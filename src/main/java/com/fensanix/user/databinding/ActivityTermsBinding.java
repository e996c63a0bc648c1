/*
 * Binds activity_terms: a LinearLayout root holding a Toolbar, a ProgressBar and a TextView. Both
 * inflate overloads lead to bind, which looks up the three ids under the root in order. It builds
 * the binding once all three are found and otherwise throws with the resource name of the first id
 * missing.
 */
package com.fensanix.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.user.R;

/**
 * Holds the views of activity_terms that have an id.
 */
public final class ActivityTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView termsText;

  private ActivityTermsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull ProgressBar progress, @NonNull TextView termsText) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.progress = progress;
    this.termsText = termsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params and is never attached here; the
    // caller adds it to the view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      // Each id is written to id before its lookup so that the error path below can name exactly
      // this view if the lookup returns null.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.terms_text;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; other root types fail with a
      // ClassCastException.
      return new ActivityTermsBinding((LinearLayout) rootView, defaultToolbar, progress, termsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
