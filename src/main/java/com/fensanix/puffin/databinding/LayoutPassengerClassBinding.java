/*
 * Wraps the layout_passenger_class layout, whose root is a ConstraintLayout, exposing its two
 * TextViews as final fields. Both inflate overloads inflate the layout without attaching,
 * optionally add it to the given parent, and hand the root to bind. bind finds each TextView by id
 * in order. It returns a binding only if both exist, and otherwise throws a NullPointerException
 * with the missing id's resource name.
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

public final class LayoutPassengerClassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView passengerClassName;

  @NonNull
  public final TextView passengerClassQuantity;

  /**
   * Private, so instances come only from bind, which passes only non-null views.
   */
  private LayoutPassengerClassBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView passengerClassName, @NonNull TextView passengerClassQuantity) {
    this.rootView = rootView;
    this.passengerClassName = passengerClassName;
    this.passengerClassQuantity = passengerClassQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPassengerClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPassengerClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes only the root's layout params. attachToRoot is false so bind
    // gets the inflated root, not the parent.
    View root = inflater.inflate(R.layout.layout_passenger_class, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPassengerClassBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // Leaving this block early means a lookup returned null, and id names that view.
    missingId: {
      id = R.id.passenger_class_name;
      TextView passengerClassName = ViewBindings.findChildViewById(rootView, id);
      if (passengerClassName == null) {
        break missingId;
      }

      id = R.id.passenger_class_quantity;
      TextView passengerClassQuantity = ViewBindings.findChildViewById(rootView, id);
      if (passengerClassQuantity == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after both lookups succeed.
      return new LayoutPassengerClassBinding((ConstraintLayout) rootView, passengerClassName,
          passengerClassQuantity);
    }
    // For example, if passenger_class_quantity is absent, the name lookup succeeds, the second
    // check breaks out, and this message names passenger_class_quantity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
