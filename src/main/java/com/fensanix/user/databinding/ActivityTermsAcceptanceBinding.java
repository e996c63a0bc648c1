/*
 * Binds activity_terms_acceptance: a LinearLayout root holding a Toolbar, a nested LinearLayout, a
 * TextView, a CheckedTextView and a MaterialButton. inflate creates the tree from the resource and
 * hands its root to bind. bind resolves all five ids beneath the root and returns one object with
 * every field set, or throws naming the first id it could not find.
 */
package com.fensanix.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.user.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_terms_acceptance that have an id.
 */
public final class ActivityTermsAcceptanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  /**
   * A LinearLayout inside the root, distinct from rootView; it is reached by its id and is not
   * what getRoot returns.
   */
  @NonNull
  public final LinearLayout termsContainer;

  @NonNull
  public final TextView termsPrompt;

  @NonNull
  public final CheckedTextView termsCheckbox;

  @NonNull
  public final MaterialButton termsContinue;

  private ActivityTermsAcceptanceBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull LinearLayout termsContainer, @NonNull TextView termsPrompt, @NonNull CheckedTextView termsCheckbox, @NonNull MaterialButton termsContinue) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.termsContainer = termsContainer;
    this.termsPrompt = termsPrompt;
    this.termsCheckbox = termsCheckbox;
    this.termsContinue = termsContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsAcceptanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsAcceptanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_terms_acceptance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsAcceptanceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declared order. If, say, terms_prompt and terms_continue are both missing, id
    // still equals terms_prompt when the block breaks, so only that one is reported.
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.terms_container;
      // ViewBindings.findChildViewById searches below rootView, so only descendants such as this
      // nested container can match, never the root itself.
      LinearLayout termsContainer = ViewBindings.findChildViewById(rootView, id);
      if (termsContainer == null) {
        break missingId;
      }

      id = R.id.terms_prompt;
      TextView termsPrompt = ViewBindings.findChildViewById(rootView, id);
      if (termsPrompt == null) {
        break missingId;
      }

      id = R.id.terms_checkbox;
      CheckedTextView termsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckbox == null) {
        break missingId;
      }

      id = R.id.terms_continue;
      MaterialButton termsContinue = ViewBindings.findChildViewById(rootView, id);
      if (termsContinue == null) {
        break missingId;
      }

      return new ActivityTermsAcceptanceBinding((LinearLayout) rootView, defaultToolbar, termsContainer, termsPrompt, termsCheckbox, termsContinue);
    }
    // getResourceName yields the full package:type/entry form for the message. The local reuses
    // the label's name, which Java keeps in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
