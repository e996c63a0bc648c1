/*
 * Exposes the views of the activity_live_buses layout as typed fields, two of which are bindings
 * for included layouts. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves each ID in order and throws with the first missing ID's resource name. Only when every
 * lookup passes does it build the instance, with the root cast to CoordinatorLayout.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.framework.databinding.IncludeNoPlayServicesErrorBinding;
import com.fensanix.framework.view.MapHolderView;
import com.fensanix.moose.R;

public final class ActivityLiveBusesBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final View bottomShadow;

  public final TextView liveBusesPrompt;

  public final MapHolderView map;

  public final IncludeNoPlayServicesErrorBinding playServicesError;

  /**
   * A nested binding made by passing the view found by stop_information to
   * IncludeStopInformationBinding.bind.
   */
  public final IncludeStopInformationBinding stopInformation;

  /**
   * Private, so bind is the only caller and every view argument has already passed its null check.
   */
  private ActivityLiveBusesBinding(CoordinatorLayout rootView, View bottomShadow,
      TextView liveBusesPrompt, MapHolderView map,
      IncludeNoPlayServicesErrorBinding playServicesError,
      IncludeStopInformationBinding stopInformation) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.liveBusesPrompt = liveBusesPrompt;
    this.map = map;
    this.playServicesError = playServicesError;
    this.stopInformation = stopInformation;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityLiveBusesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLiveBusesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root rather than the parent; any
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_live_buses, parent, false);
    // Needs a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if map is absent, the lookups for bottom_shadow and live_buses_prompt succeed, the
   * check for map breaks out with id at R.id.map, and neither included layout is bound.
   */
  public static ActivityLiveBusesBinding bind(View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.bottom_shadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.live_buses_prompt;
      TextView liveBusesPrompt = ViewBindings.findChildViewById(rootView, id);
      if (liveBusesPrompt == null) {
        break missingId;
      }

      id = R.id.map;
      MapHolderView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.playServicesError;
      View playServicesError = ViewBindings.findChildViewById(rootView, id);
      if (playServicesError == null) {
        break missingId;
      }
      IncludeNoPlayServicesErrorBinding binding_playServicesError = IncludeNoPlayServicesErrorBinding.bind(playServicesError);

      // The last lookup; both included bindings are created only after their own views pass the
      // null check.
      id = R.id.stop_information;
      View stopInformation = ViewBindings.findChildViewById(rootView, id);
      if (stopInformation == null) {
        break missingId;
      }
      IncludeStopInformationBinding binding_stopInformation = IncludeStopInformationBinding.bind(stopInformation);

      // A root that is not a CoordinatorLayout throws ClassCastException here, after all lookups
      // have passed.
      return new ActivityLiveBusesBinding((CoordinatorLayout) rootView, bottomShadow,
          liveBusesPrompt, map, binding_playServicesError, binding_stopInformation);
    }
    // Reached only by a break; id then holds the failed lookup's ID, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
