/*
 * Wraps the activity_login screen in one object whose fields bind fills once: two
 * PassengerEditText fields, a MaterialButton and two plain Buttons, all under a ScrollView root.
 * Both inflate overloads lead into bind. bind checks the five ids in declared order and stops at
 * the first one it cannot find below the root.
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
 * Holds the views of activity_login that have an id.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PassengerEditText username;

  @NonNull
  public final PassengerEditText password;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final Button forgotPasswordButton;

  @NonNull
  public final Button registerButton;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull PassengerEditText username, @NonNull PassengerEditText password, @NonNull MaterialButton loginButton, @NonNull Button forgotPasswordButton, @NonNull Button registerButton) {
    this.rootView = rootView;
    this.username = username;
    this.password = password;
    this.loginButton = loginButton;
    this.forgotPasswordButton = forgotPasswordButton;
    this.registerButton = registerButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached, so the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so when the block is left early id still names the
    // missing view. For example, if password and register_button are both absent, the message
    // names only password.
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

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.forgot_password_button;
      Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; any other root type fails here with a
      // ClassCastException.
      return new ActivityLoginBinding((ScrollView) rootView, username, password, loginButton, forgotPasswordButton, registerButton);
    }
    // getResourceName turns the int id into its full package:type/entry name so the exception text
    // is readable. The String local reuses the label's name, which Java allows because labels have
    // their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
