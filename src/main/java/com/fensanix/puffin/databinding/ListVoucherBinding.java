/*
 * Wraps an inflated list_voucher layout, holding its ConstraintLayout root and six TextViews found
 * by id. inflate creates the view without attaching it, adds it to the parent only when
 * attachToParent is true, and then passes it to bind. bind resolves the children in declaration
 * order and stops at the first one it cannot find, so a binding exists only when every view is
 * present.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_voucher that have an id.
 */
public final class ListVoucherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView code;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView statusRedeemed;

  @NonNull
  public final TextView statusUnclaimed;

  @NonNull
  public final TextView shareGift;

  private ListVoucherBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title, @NonNull TextView code, @NonNull TextView date, @NonNull TextView statusRedeemed, @NonNull TextView statusUnclaimed, @NonNull TextView shareGift) {
    this.rootView = rootView;
    this.title = title;
    this.code = code;
    this.date = date;
    this.statusRedeemed = statusRedeemed;
    this.statusUnclaimed = statusUnclaimed;
    this.shareGift = shareGift;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while not attaching lets it size the root from the parent's
    // layout params; the addView below attaches the view at most once.
    View root = inflater.inflate(R.layout.list_voucher, parent, false);
    // This path needs a non-null parent; passing true with null fails with NullPointerException on
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListVoucherBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run title, code, date, status_redeemed, status_unclaimed, share_gift. If date is
    // absent, the break leaves id set to R.id.date, so the message names date even when later
    // views are also absent.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.status_redeemed;
      TextView statusRedeemed = ViewBindings.findChildViewById(rootView, id);
      if (statusRedeemed == null) {
        break missingId;
      }

      id = R.id.status_unclaimed;
      TextView statusUnclaimed = ViewBindings.findChildViewById(rootView, id);
      if (statusUnclaimed == null) {
        break missingId;
      }

      id = R.id.share_gift;
      TextView shareGift = ViewBindings.findChildViewById(rootView, id);
      if (shareGift == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; any other root type throws
      // ClassCastException.
      return new ListVoucherBinding((ConstraintLayout) rootView, title, code, date, statusRedeemed, statusUnclaimed, shareGift);
    }
    // getResourceName turns the int id into its full resource name, giving a readable message
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
