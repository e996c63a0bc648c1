/*
 * Inflates activity_line, or wraps a view already inflated from it, and holds its LinearLayout
 * root, eleven required plain views and two included layouts, the disruption alert and the error
 * state, as nested bindings. bind looks up the thirteen ids in declaration order and throws on the
 * first that is missing; the two includes are found by their include id and then passed to their
 * own bind. Both inflate methods end in bind, so no instance lacks a field.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.moose.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the views of activity_line that have an id.
 */
public final class ActivityLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Toolbar defaultToolbar;

  /**
   * A nested binding for the included layout rather than a view.
   */
  @NonNull
  public final IncludeDisruptionAlertBinding alertContainer;

  @NonNull
  public final LinearLayout timetableSettings;

  @NonNull
  public final TextView timetableDirection;

  @NonNull
  public final TextView timetableDate;

  /**
   * Held as SwitchCompat, so the view under this id must be that class or a subclass.
   */
  @NonNull
  public final SwitchCompat timetableAllStops;

  @NonNull
  public final Button timetableNow;

  @NonNull
  public final HorizontalScrollView timetableScroll;

  @NonNull
  public final RecyclerView timetable;

  @NonNull
  public final TextView timetableEmpty;

  @NonNull
  public final IncludeErrorStateBinding errorState;

  @NonNull
  public final ProgressBar timetableProgress;

  /**
   * Only bind calls this, once every view and nested binding exists.
   */
  private ActivityLineBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar, @NonNull Toolbar defaultToolbar, @NonNull IncludeDisruptionAlertBinding alertContainer, @NonNull LinearLayout timetableSettings, @NonNull TextView timetableDirection, @NonNull TextView timetableDate, @NonNull SwitchCompat timetableAllStops, @NonNull Button timetableNow, @NonNull HorizontalScrollView timetableScroll, @NonNull RecyclerView timetable, @NonNull TextView timetableEmpty, @NonNull IncludeErrorStateBinding errorState, @NonNull ProgressBar timetableProgress) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.defaultToolbar = defaultToolbar;
    this.alertContainer = alertContainer;
    this.timetableSettings = timetableSettings;
    this.timetableDirection = timetableDirection;
    this.timetableDate = timetableDate;
    this.timetableAllStops = timetableAllStops;
    this.timetableNow = timetableNow;
    this.timetableScroll = timetableScroll;
    this.timetable = timetable;
    this.timetableEmpty = timetableEmpty;
    this.errorState = errorState;
    this.timetableProgress = timetableProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so layout_ attributes on the layout's root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the layout's own root comes back; it is added to the parent
    // below when asked, and that parent then must not be null.
    View root = inflater.inflate(R.layout.activity_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLineBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id set to the view that was missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.alert_container;
      // The include is found by the id it carries in activity_line, which names its root view.
      View alertContainerView = ViewBindings.findChildViewById(rootView, id);
      if (alertContainerView == null) {
        break missingId;
      }
      // Bound as soon as found, before the later lookups run.
      IncludeDisruptionAlertBinding alertContainer = IncludeDisruptionAlertBinding.bind(alertContainerView);

      id = R.id.timetable_settings;
      LinearLayout timetableSettings = ViewBindings.findChildViewById(rootView, id);
      if (timetableSettings == null) {
        break missingId;
      }

      id = R.id.timetable_direction;
      TextView timetableDirection = ViewBindings.findChildViewById(rootView, id);
      if (timetableDirection == null) {
        break missingId;
      }

      id = R.id.timetable_date;
      TextView timetableDate = ViewBindings.findChildViewById(rootView, id);
      if (timetableDate == null) {
        break missingId;
      }

      id = R.id.timetable_all_stops;
      SwitchCompat timetableAllStops = ViewBindings.findChildViewById(rootView, id);
      if (timetableAllStops == null) {
        break missingId;
      }

      id = R.id.timetable_now;
      Button timetableNow = ViewBindings.findChildViewById(rootView, id);
      if (timetableNow == null) {
        break missingId;
      }

      id = R.id.timetable_scroll;
      HorizontalScrollView timetableScroll = ViewBindings.findChildViewById(rootView, id);
      if (timetableScroll == null) {
        break missingId;
      }

      id = R.id.timetable;
      // E.g. if timetable and timetable_empty are both absent, the message names timetable, looked
      // up first.
      RecyclerView timetable = ViewBindings.findChildViewById(rootView, id);
      if (timetable == null) {
        break missingId;
      }

      id = R.id.timetable_empty;
      TextView timetableEmpty = ViewBindings.findChildViewById(rootView, id);
      if (timetableEmpty == null) {
        break missingId;
      }

      id = R.id.error_state;
      View errorStateView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateView == null) {
        break missingId;
      }
      // As with the alert include, the error state view is wrapped in its own binding at once.
      IncludeErrorStateBinding errorState = IncludeErrorStateBinding.bind(errorStateView);

      id = R.id.timetable_progress;
      ProgressBar timetableProgress = ViewBindings.findChildViewById(rootView, id);
      if (timetableProgress == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout.
      return new ActivityLineBinding((LinearLayout) rootView, appbar, defaultToolbar, alertContainer, timetableSettings, timetableDirection, timetableDate, timetableAllStops, timetableNow, timetableScroll, timetable, timetableEmpty, errorState, timetableProgress);
    }
    // Turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
