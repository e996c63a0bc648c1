/*
 * Wraps the stub_preference_item layout: a LinearLayout root with a SwitchMaterial and a
 * description TextView. inflate creates the row and passes its root to bind, which finds the
 * switch first and the description second. A row missing either view makes bind throw, naming the
 * first lookup that failed.
 */
package com.fensanix.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.user.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds the views of stub_preference_item that have an id.
 */
public final class StubPreferenceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial prefSwitch;

  @NonNull
  public final TextView prefDescription;

  /**
   * Private, so holders exist only after bind has found both views.
   */
  private StubPreferenceItemBinding(@NonNull LinearLayout rootView, @NonNull SwitchMaterial prefSwitch, @NonNull TextView prefDescription) {
    this.rootView = rootView;
    this.prefSwitch = prefSwitch;
    this.prefDescription = prefDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubPreferenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubPreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the row's own root comes back; when attachToParent is true it
    // is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.stub_preference_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubPreferenceItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out with id still set lets one throw report whichever of the two lookups failed.
    missingId: {
      id = R.id.pref_switch;
      // The switch is looked up first, so a row lacking both views reports pref_switch.
      SwitchMaterial prefSwitch = ViewBindings.findChildViewById(rootView, id);
      if (prefSwitch == null) {
        break missingId;
      }

      id = R.id.pref_description;
      TextView prefDescription = ViewBindings.findChildViewById(rootView, id);
      if (prefDescription == null) {
        break missingId;
      }

      return new StubPreferenceItemBinding((LinearLayout) rootView, prefSwitch, prefDescription);
    }
    // The message ends with the missing view's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
