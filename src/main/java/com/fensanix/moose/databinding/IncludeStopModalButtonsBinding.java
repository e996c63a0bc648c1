/*
 * Binds include_stop_modal_buttons, a LinearLayout root with three Buttons. InfoStopModalBinding
 * builds this from its modal_buttons view; bind finds the buttons in declaration order and throws
 * NullPointerException naming the first that is absent, so a returned binding always holds all
 * three.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of include_stop_modal_buttons that have an id.
 */
public final class IncludeStopModalButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDepartures;

  @NonNull
  public final Button buttonGetMeHere;

  @NonNull
  public final Button buttonDestinations;

  private IncludeStopModalButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDepartures, @NonNull Button buttonGetMeHere, @NonNull Button buttonDestinations) {
    this.rootView = rootView;
    this.buttonDepartures = buttonDepartures;
    this.buttonGetMeHere = buttonGetMeHere;
    this.buttonDestinations = buttonDestinations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeStopModalButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeStopModalButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the button row itself rather than parent; when attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.include_stop_modal_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeStopModalButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so on break that value is the missing id. Example: with
    // button_get_me_here absent, button_departures is found, the second lookup returns null, and
    // the error names button_get_me_here without checking button_destinations.
    missingId: {
      id = R.id.button_departures;
      Button buttonDepartures = ViewBindings.findChildViewById(rootView, id);
      if (buttonDepartures == null) {
        break missingId;
      }

      id = R.id.button_get_me_here;
      Button buttonGetMeHere = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetMeHere == null) {
        break missingId;
      }

      id = R.id.button_destinations;
      Button buttonDestinations = ViewBindings.findChildViewById(rootView, id);
      if (buttonDestinations == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new IncludeStopModalButtonsBinding((LinearLayout) rootView, buttonDepartures, buttonGetMeHere, buttonDestinations);
    }
    // Reached only through break, where id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
