/*
 * Binds the fragment_bike_station layout's six id-bearing children, including the
 * vehicles_container LinearLayout and the get_me_here Button, to final typed fields. Both inflate
 * overloads end in bind, and bind is the only caller of the private constructor, so a binding
 * exists only once every required child has been found.
 */
package com.fensanix.moose.databinding;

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
import com.fensanix.moose.R;

/**
 * Holds the views of fragment_bike_station that have an id.
 */
public final class FragmentBikeStationBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as the LinearLayout the constructor
   * was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout vehiclesContainer;

  @NonNull
  public final TextView dropoffOverflow;

  @NonNull
  public final TextView integration;

  @NonNull
  public final TextView linkWhat;

  @NonNull
  public final Button getMeHere;

  private FragmentBikeStationBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull LinearLayout vehiclesContainer, @NonNull TextView dropoffOverflow, @NonNull TextView integration, @NonNull TextView linkWhat, @NonNull Button getMeHere) {
    this.rootView = rootView;
    this.title = title;
    this.vehiclesContainer = vehiclesContainer;
    this.dropoffOverflow = dropoffOverflow;
    this.integration = integration;
    this.linkWhat = linkWhat;
    this.getMeHere = getMeHere;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBikeStationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the new root stays detached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBikeStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached whatever attachToParent says; if that flag is true, the root
    // is added as the parent's last child before bind runs, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_bike_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBikeStationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null: if both dropoff_overflow and
    // link_what were absent, only dropoff_overflow would be reported.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vehicles_container;
      LinearLayout vehiclesContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesContainer == null) {
        break missingId;
      }

      id = R.id.dropoff_overflow;
      TextView dropoffOverflow = ViewBindings.findChildViewById(rootView, id);
      if (dropoffOverflow == null) {
        break missingId;
      }

      id = R.id.integration;
      TextView integration = ViewBindings.findChildViewById(rootView, id);
      if (integration == null) {
        break missingId;
      }

      id = R.id.link_what;
      TextView linkWhat = ViewBindings.findChildViewById(rootView, id);
      if (linkWhat == null) {
        break missingId;
      }

      id = R.id.get_me_here;
      Button getMeHere = ViewBindings.findChildViewById(rootView, id);
      if (getMeHere == null) {
        break missingId;
      }

      return new FragmentBikeStationBinding((LinearLayout) rootView, title, vehiclesContainer, dropoffOverflow, integration, linkWhat, getMeHere);
    }
    // Reached only by a break; getResourceName yields the full resource name of the id that
    // failed, and that name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
