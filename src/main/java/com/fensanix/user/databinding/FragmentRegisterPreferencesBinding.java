/*
 * Turns the fragment_register_preferences layout into a typed holder. inflate builds the view tree
 * and passes its root to bind, which looks up the preference container and the continue button by
 * id and keeps them with the ScrollView root. bind can also wrap a tree inflated elsewhere, as
 * long as its root is a ScrollView and both ids sit below it.
 */
package com.fensanix.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.user.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of fragment_register_preferences that have an id.
 */
public final class FragmentRegisterPreferencesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout preferenceContainer;

  @NonNull
  public final MaterialButton prefsContinue;

  /**
   * Private, so every instance comes from bind, which has already checked that both children are
   * present.
   */
  private FragmentRegisterPreferencesBinding(@NonNull ScrollView rootView, @NonNull LinearLayout preferenceContainer, @NonNull MaterialButton prefsContinue) {
    this.rootView = rootView;
    this.preferenceContainer = preferenceContainer;
    this.prefsContinue = prefsContinue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here: with true, LayoutInflater would return the parent
    // rather than the new view, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_register_preferences, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException on this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterPreferencesBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id it missed, so the
    // one throw below names the first absent view.
    missingId: {
      id = R.id.preference_container;
      LinearLayout preferenceContainer = ViewBindings.findChildViewById(rootView, id);
      if (preferenceContainer == null) {
        break missingId;
      }

      id = R.id.prefs_continue;
      MaterialButton prefsContinue = ViewBindings.findChildViewById(rootView, id);
      if (prefsContinue == null) {
        break missingId;
      }

      return new FragmentRegisterPreferencesBinding((ScrollView) rootView, preferenceContainer, prefsContinue);
    }
    // Example: if prefs_continue is absent, id holds R.id.prefs_continue and the message ends with
    // its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
