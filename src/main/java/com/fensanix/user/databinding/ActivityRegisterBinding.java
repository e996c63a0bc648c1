/*
 * Binds activity_register: three PassengerEditText fields, a MaterialButton and a plain Button
 * under a ScrollView root. inflate builds the tree and passes its root to bind, which fetches the
 * five ids in declared order. Either every field is set and the object is returned, or an
 * exception names the first id that was not found.
 */
package com.fensanix.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.view.PassengerEditText;
import com.fensanix.user.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of activity_register that have an id.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PassengerEditText username;

  @NonNull
  public final PassengerEditText password;

  @NonNull
  public final PassengerEditText confirmPassword;

  @NonNull
  public final MaterialButton registerButton;

  @NonNull
  public final Button haveAccountButton;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityRegisterBinding(@NonNull ScrollView rootView, @NonNull PassengerEditText username, @NonNull PassengerEditText password, @NonNull PassengerEditText confirmPassword, @NonNull MaterialButton registerButton, @NonNull Button haveAccountButton) {
    this.rootView = rootView;
    this.username = username;
    this.password = password;
    this.confirmPassword = confirmPassword;
    this.registerButton = registerButton;
    this.haveAccountButton = haveAccountButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params. The flag is applied afterwards
    // through addView, so passing attachToParent true with a null parent throws a
    // NullPointerException at that call.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.username;
      PassengerEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.password;
      PassengerEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // confirm_password is looked up after password, so if both are missing the error names
      // password.
      id = R.id.confirm_password;
      PassengerEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.register_button;
      MaterialButton registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.have_account_button;
      Button haveAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (haveAccountButton == null) {
        break missingId;
      }

      // The layout root must be a ScrollView; otherwise this cast throws a ClassCastException.
      return new ActivityRegisterBinding((ScrollView) rootView, username, password, confirmPassword, registerButton, haveAccountButton);
    }
    // Converts the numeric id into its resource name for the message. The String local and the
    // label share a name without clashing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
