/*
 * Binds the list_subscription layout, whose root is a FrameLayout, to ten typed child views,
 * including a clickable-looking ConstraintLayout, a plain View, and a StatusTextView. inflate
 * creates the tree detached, optionally attaches it, and passes the root to bind. bind resolves
 * the children one by one in a fixed order. The first id not found ends the search with a
 * NullPointerException naming it. Otherwise the private constructor stores every reference once,
 * and getRoot returns the FrameLayout.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.framework.view.StatusTextView;
import com.fensanix.puffin.R;

public final class ListSubscriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a ConstraintLayout container, not a single widget, so its children are not exposed by
   * this binding.
   */
  @NonNull
  public final ConstraintLayout actionCancel;

  @NonNull
  public final TextView cancelBody;

  @NonNull
  public final TextView cancelLabel;

  @NonNull
  public final TextView cautionText;

  /**
   * Declared as plain View, so any view type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView nextLabel;

  @NonNull
  public final TextView nextPayment;

  @NonNull
  public final TextView price;

  /**
   * Comes from a shared framework package rather than the platform. The view with this id in the
   * layout must be of that class.
   */
  @NonNull
  public final StatusTextView statusBubble;

  @NonNull
  public final TextView title;

  private ListSubscriptionBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout actionCancel, @NonNull TextView cancelBody,
      @NonNull TextView cancelLabel, @NonNull TextView cautionText, @NonNull View divider,
      @NonNull TextView nextLabel, @NonNull TextView nextPayment, @NonNull TextView price,
      @NonNull StatusTextView statusBubble, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.cancelBody = cancelBody;
    this.cancelLabel = cancelLabel;
    this.cautionText = cautionText;
    this.divider = divider;
    this.nextLabel = nextLabel;
    this.nextPayment = nextPayment;
    this.price = price;
    this.statusBubble = statusBubble;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root's layout params unresolved until it is placed in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is the FrameLayout root, which bind then
    // casts.
    View root = inflater.inflate(R.layout.list_subscription, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSubscriptionBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // Every failing check breaks to the code after this block with id already set, so each lookup
    // must assign id before searching.
    missingId: {
      id = R.id.action_cancel;
      ConstraintLayout actionCancel = ViewBindings.findChildViewById(rootView, id);
      if (actionCancel == null) {
        break missingId;
      }

      id = R.id.cancel_body;
      TextView cancelBody = ViewBindings.findChildViewById(rootView, id);
      if (cancelBody == null) {
        break missingId;
      }

      id = R.id.cancel_label;
      TextView cancelLabel = ViewBindings.findChildViewById(rootView, id);
      if (cancelLabel == null) {
        break missingId;
      }

      id = R.id.caution_text;
      TextView cautionText = ViewBindings.findChildViewById(rootView, id);
      if (cautionText == null) {
        break missingId;
      }

      // Because the expected type is View, this check fails only when the id is absent, never
      // because of the view's class.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.next_label;
      TextView nextLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextLabel == null) {
        break missingId;
      }

      id = R.id.next_payment;
      TextView nextPayment = ViewBindings.findChildViewById(rootView, id);
      if (nextPayment == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.status_bubble;
      StatusTextView statusBubble = ViewBindings.findChildViewById(rootView, id);
      if (statusBubble == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast is deferred until all ten children have been found.
      return new ListSubscriptionBinding((FrameLayout) rootView, actionCancel, cancelBody,
          cancelLabel, cautionText, divider, nextLabel, nextPayment, price, statusBubble, title);
    }
    // Resolves the id left by the failing lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
