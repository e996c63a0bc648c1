/*
 * Wraps view_passenger_edit_text, a LinearLayout holding a Material text input container, its edit
 * text and a separate error TextView. inflate builds the layout and hands its root to bind, which
 * finds the three views in that order and keeps them. A binding exists only if all three were
 * found.
 */
package com.fensanix.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of view_passenger_edit_text that have an id.
 */
public final class ViewPassengerEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout inputContainer;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextView error;

  private ViewPassengerEditTextBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout inputContainer, @NonNull TextInputEditText editText, @NonNull TextView error) {
    this.rootView = rootView;
    this.inputContainer = inputContainer;
    this.editText = editText;
    this.error = error;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPassengerEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPassengerEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. With attachToParent true it is added by hand
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_passenger_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPassengerEditTextBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that after a break it names the view that was missing. For
    // example, if edit_text is absent, input_container has already been found and error is never
    // searched for.
    missingId: {
      id = R.id.input_container;
      TextInputLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new ViewPassengerEditTextBinding((LinearLayout) rootView, inputContainer, editText, error);
    }
    // Thrown as a NullPointerException carrying the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
