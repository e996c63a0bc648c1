/*
 * Binds the departure board layout. It holds a toolbar, a stop information block with stand
 * indicator and served-lines view, a departures list, a progress bar, an empty-state text and two
 * included sub-layouts. The inflate overloads inflate the layout and hand its root to bind. bind
 * walks nine ids in a fixed order. For the two include ids it wraps the found view in that
 * layout's own binding class instead of storing the raw view. The first absent id stops the walk
 * and is reported by name in a NullPointerException.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.moose.R;
import com.fensanix.moose.view.LineListView;

/**
 * Holds the views of activity_stop_departure_board that have an id.
 */
public final class ActivityStopDepartureBoardBinding implements ViewBinding {
  /**
   * Root handed to bind. It is cast to LinearLayout when the object is built, so bind must receive
   * a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final LinearLayout stopInformation;

  @NonNull
  public final TextView standIndicator;

  @NonNull
  public final LineListView linesServed;

  /**
   * Stored as the included layout's binding, not as a View. Its inner views are reached through
   * this object.
   */
  @NonNull
  public final IncludeDisruptionAlertBinding alertContainer;

  @NonNull
  public final RecyclerView departures;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView empty;

  /**
   * Binding of the included error layout, built in bind from the view found under error_state.
   */
  @NonNull
  public final IncludeErrorStateBinding errorState;

  private ActivityStopDepartureBoardBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull LinearLayout stopInformation, @NonNull TextView standIndicator, @NonNull LineListView linesServed, @NonNull IncludeDisruptionAlertBinding alertContainer, @NonNull RecyclerView departures, @NonNull ProgressBar progressBar, @NonNull TextView empty, @NonNull IncludeErrorStateBinding errorState) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.stopInformation = stopInformation;
    this.standIndicator = standIndicator;
    this.linesServed = linesServed;
    this.alertContainer = alertContainer;
    this.departures = departures;
    this.progressBar = progressBar;
    this.empty = empty;
    this.errorState = errorState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStopDepartureBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStopDepartureBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so root is always the layout root. The manual
    // addView means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_stop_departure_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStopDepartureBoardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id tracks the current one. For example, if stand_indicator
    // and departures are both missing, the walk breaks at stand_indicator and only that name is
    // reported.
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.stop_information;
      LinearLayout stopInformation = ViewBindings.findChildViewById(rootView, id);
      if (stopInformation == null) {
        break missingId;
      }

      id = R.id.stand_indicator;
      TextView standIndicator = ViewBindings.findChildViewById(rootView, id);
      if (standIndicator == null) {
        break missingId;
      }

      id = R.id.lines_served;
      LineListView linesServed = ViewBindings.findChildViewById(rootView, id);
      if (linesServed == null) {
        break missingId;
      }

      id = R.id.alert_container;
      // An included layout is found as a plain View under its include id first. Only after the
      // null check is it passed to the included layout's bind, so a missing include is reported
      // here under alert_container.
      View alertContainerView = ViewBindings.findChildViewById(rootView, id);
      if (alertContainerView == null) {
        break missingId;
      }
      IncludeDisruptionAlertBinding alertContainer = IncludeDisruptionAlertBinding.bind(alertContainerView);

      id = R.id.departures;
      RecyclerView departures = ViewBindings.findChildViewById(rootView, id);
      if (departures == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.error_state;
      View errorStateView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateView == null) {
        break missingId;
      }
      // Same two-step pattern as alert_container: the null check under error_state comes before
      // the included layout's bind is called.
      IncludeErrorStateBinding errorState = IncludeErrorStateBinding.bind(errorStateView);

      // All nine lookups succeeded. The cast to LinearLayout is the last check, and a root of
      // another type throws ClassCastException here.
      return new ActivityStopDepartureBoardBinding((LinearLayout) rootView, defaultToolbar, stopInformation, standIndicator, linesServed, alertContainer, departures, progressBar, empty, errorState);
    }
    // Only reached by a break. id then holds the first missing id, and getResourceName gives it as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
