/*
 * Binds a list_disruption layout: a LinearLayout root holding title and date text, labels for
 * affected services and stops, a LineListView for services and a FlexboxLayout for stops. inflate
 * builds the view tree and hands it to bind. bind resolves the six children in a fixed order and
 * stops at the first one that is absent. The binding holds final references, so one instance stays
 * tied to one inflated tree for its whole life.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;
import com.fensanix.moose.view.LineListView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds the views of list_disruption that have an id.
 */
public final class ListDisruptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView dates;

  @NonNull
  public final TextView affectedServices;

  /**
   * Typed as the app's LineListView, so the view under services_container must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final LineListView servicesContainer;

  @NonNull
  public final TextView affectedStops;

  @NonNull
  public final FlexboxLayout stopsContainer;

  private ListDisruptionBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView dates, @NonNull TextView affectedServices, @NonNull LineListView servicesContainer, @NonNull TextView affectedStops, @NonNull FlexboxLayout stopsContainer) {
    this.rootView = rootView;
    this.title = title;
    this.dates = dates;
    this.affectedServices = affectedServices;
    this.servicesContainer = servicesContainer;
    this.affectedStops = affectedStops;
    this.stopsContainer = stopsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDisruptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDisruptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false in the inflater call and applied by hand afterwards. This
    // keeps bind receiving the inflated root itself rather than the parent the inflater would
    // otherwise return.
    View root = inflater.inflate(R.layout.list_disruption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDisruptionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks out of this labelled block on null, so the code after
    // the block runs only on failure and id names the first missing view. For example, if title
    // and dates are found but affected_services is not, the message names affected_services.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.dates;
      TextView dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = R.id.affected_services;
      TextView affectedServices = ViewBindings.findChildViewById(rootView, id);
      if (affectedServices == null) {
        break missingId;
      }

      id = R.id.services_container;
      // The result type is inferred from the variable, so a view found under this id that is not a
      // LineListView fails with ClassCastException instead of returning null.
      LineListView servicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (servicesContainer == null) {
        break missingId;
      }

      id = R.id.affected_stops;
      TextView affectedStops = ViewBindings.findChildViewById(rootView, id);
      if (affectedStops == null) {
        break missingId;
      }

      id = R.id.stops_container;
      FlexboxLayout stopsContainer = ViewBindings.findChildViewById(rootView, id);
      if (stopsContainer == null) {
        break missingId;
      }

      return new ListDisruptionBinding((LinearLayout) rootView, title, dates, affectedServices, servicesContainer, affectedStops, stopsContainer);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
