/*
 * Binds the list_topup_voucher_redeem row, with an EditText for the code and a redeem Button. The
 * inflate overloads build the layout and pass its root to bind. bind finds code_input first and
 * then redeem_button, and it throws a NullPointerException that names whichever is missing first.
 * The root is expected to be a LinearLayout.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_topup_voucher_redeem that have an id.
 */
public final class ListTopupVoucherRedeemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Entry field; callers read its text and attach listeners through this reference.
   */
  @NonNull
  public final EditText codeInput;

  @NonNull
  public final Button redeemButton;

  private ListTopupVoucherRedeemBinding(@NonNull LinearLayout rootView, @NonNull EditText codeInput, @NonNull Button redeemButton) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.redeemButton = redeemButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTopupVoucherRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached, with no parent and no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTopupVoucherRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout params here. Attachment happens in the
    // following step.
    View root = inflater.inflate(R.layout.list_topup_voucher_redeem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTopupVoucherRedeemBinding bind(@NonNull View rootView) {
    int id;
    // With two lookups, a missing code_input stops the block before redeem_button is searched, and
    // id then holds R.id.code_input.
    missingId: {
      id = R.id.code_input;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.redeem_button;
      Button redeemButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout root is some other type.
      return new ListTopupVoucherRedeemBinding((LinearLayout) rootView, codeInput, redeemButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
