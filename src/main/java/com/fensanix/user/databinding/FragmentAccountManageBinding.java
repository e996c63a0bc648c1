/*
 * Binds fragment_account_manage: a LinearLayout root with a TextView and three Buttons. The
 * three-argument inflate inflates the resource, attaches it if asked, and calls bind. bind fetches
 * the four ids in order and either builds the binding or throws for the first one missing.
 */
package com.fensanix.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.user.R;

/**
 * Holds the views of fragment_account_manage that have an id.
 */
public final class FragmentAccountManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountEmail;

  @NonNull
  public final Button changeEmailButton;

  @NonNull
  public final Button resetPasswordButton;

  @NonNull
  public final Button deleteAccountButton;

  private FragmentAccountManageBinding(@NonNull LinearLayout rootView, @NonNull TextView accountEmail, @NonNull Button changeEmailButton, @NonNull Button resetPasswordButton, @NonNull Button deleteAccountButton) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.changeEmailButton = changeEmailButton;
    this.resetPasswordButton = resetPasswordButton;
    this.deleteAccountButton = deleteAccountButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it without
    // adding the view. When attachToParent is true the view is added next, so parent must not be
    // null in that case.
    View root = inflater.inflate(R.layout.fragment_account_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountManageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow declared order. If reset_password_button and delete_account_button are both
      // absent, id still holds reset_password_button when the block breaks, so that name is the
      // one in the message.
      id = R.id.account_email;
      TextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.change_email_button;
      Button changeEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailButton == null) {
        break missingId;
      }

      id = R.id.reset_password_button;
      Button resetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      id = R.id.delete_account_button;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      // All four lookups succeeded at this point; the cast requires the layout root to be a
      // LinearLayout.
      return new FragmentAccountManageBinding((LinearLayout) rootView, accountEmail, changeEmailButton, resetPasswordButton, deleteAccountButton);
    }
    // getResourceName maps the id to its readable resource name. The String shares its name with
    // the label, which Java allows because labels are a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
