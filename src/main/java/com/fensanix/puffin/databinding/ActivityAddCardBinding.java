/*
 * Binds activity_add_card: inflate builds the layout and hands its root to bind, which requires
 * card_form_view, a Stripe CardFormView, and save_card_button below the root and only then calls
 * the private constructor, so a built binding always holds both views.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;
import com.stripe.android.view.CardFormView;

/**
 * Holds the views of activity_add_card that have an id.
 */
public final class ActivityAddCardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardFormView cardFormView;

  @NonNull
  public final Button saveCardButton;

  private ActivityAddCardBinding(@NonNull ScrollView rootView, @NonNull CardFormView cardFormView, @NonNull Button saveCardButton) {
    this.rootView = rootView;
    this.cardFormView = cardFormView;
    this.saveCardButton = saveCardButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_form_view;
      // Only descendants of rootView are searched, so the root itself never matches; a view of
      // another class with this id throws ClassCastException at this assignment.
      CardFormView cardFormView = ViewBindings.findChildViewById(rootView, id);
      if (cardFormView == null) {
        break missingId;
      }

      id = R.id.save_card_button;
      Button saveCardButton = ViewBindings.findChildViewById(rootView, id);
      // With card_form_view found but save_card_button missing, id still holds
      // R.id.save_card_button when the break runs, and the message names that id.
      if (saveCardButton == null) {
        break missingId;
      }

      return new ActivityAddCardBinding((ScrollView) rootView, cardFormView, saveCardButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
