/*
 * Binds fragment_journey_planner's fifteen id-bearing children to final typed fields on a
 * LinearLayout root, from the from and to text inputs and their frames to the map, GPS views,
 * buttons and progress bar. Both inflate overloads create the view tree and call bind. bind checks
 * the children one by one in field order and reaches the private constructor only when all fifteen
 * are found; otherwise it throws with the missing id's resource name. A binding is therefore a
 * complete, fixed set of references into one inflated tree.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.view.MapHolderView;
import com.fensanix.moose.R;

/**
 * Holds the views of fragment_journey_planner that have an id.
 */
public final class FragmentJourneyPlannerBinding implements ViewBinding {
  /**
   * Reached only through getRoot; bind casts the passed view to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fromEditTextFrame;

  @NonNull
  public final EditText fromEditText;

  @NonNull
  public final FrameLayout toEditTextFrame;

  @NonNull
  public final EditText toEditText;

  @NonNull
  public final ImageButton journeyPlannerSwitch;

  @NonNull
  public final LinearLayout dateSettingsContainer;

  @NonNull
  public final TextView dateSettings;

  @NonNull
  public final MapHolderView map;

  @NonNull
  public final LinearLayout gpsContainer;

  @NonNull
  public final Button gpsEnableButton;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button fromButton;

  @NonNull
  public final Button toButton;

  @NonNull
  public final Button findJourney;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Sixteen arguments in declaration order; many share a type (several Buttons, LinearLayouts,
   * FrameLayouts and EditTexts), so swapping two in bind's call would still compile but assign
   * views to the wrong fields. Keep the order in sync when adding a view.
   */
  private FragmentJourneyPlannerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fromEditTextFrame, @NonNull EditText fromEditText, @NonNull FrameLayout toEditTextFrame, @NonNull EditText toEditText, @NonNull ImageButton journeyPlannerSwitch, @NonNull LinearLayout dateSettingsContainer, @NonNull TextView dateSettings, @NonNull MapHolderView map, @NonNull LinearLayout gpsContainer, @NonNull Button gpsEnableButton, @NonNull LinearLayout buttonLayout, @NonNull Button fromButton, @NonNull Button toButton, @NonNull Button findJourney, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.fromEditTextFrame = fromEditTextFrame;
    this.fromEditText = fromEditText;
    this.toEditTextFrame = toEditTextFrame;
    this.toEditText = toEditText;
    this.journeyPlannerSwitch = journeyPlannerSwitch;
    this.dateSettingsContainer = dateSettingsContainer;
    this.dateSettings = dateSettings;
    this.map = map;
    this.gpsContainer = gpsContainer;
    this.gpsEnableButton = gpsEnableButton;
    this.buttonLayout = buttonLayout;
    this.fromButton = fromButton;
    this.toButton = toButton;
    this.findJourney = findJourney;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJourneyPlannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given parent-specific layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyPlannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, the view bind must
    // receive; parent, when given, only shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_journey_planner, parent, false);
    // Manual attach; a null parent with attachToParent true throws a NullPointerException here,
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyPlannerBinding bind(@NonNull View rootView) {
    int id;
    // All fifteen lookups share this exit: each sets id, searches the root's descendants and
    // breaks on null, so the first missing view in field order is the one reported.
    missingId: {
      id = R.id.from_edit_text_frame;
      FrameLayout fromEditTextFrame = ViewBindings.findChildViewById(rootView, id);
      if (fromEditTextFrame == null) {
        break missingId;
      }

      id = R.id.from_edit_text;
      EditText fromEditText = ViewBindings.findChildViewById(rootView, id);
      if (fromEditText == null) {
        break missingId;
      }

      id = R.id.to_edit_text_frame;
      FrameLayout toEditTextFrame = ViewBindings.findChildViewById(rootView, id);
      if (toEditTextFrame == null) {
        break missingId;
      }

      id = R.id.to_edit_text;
      EditText toEditText = ViewBindings.findChildViewById(rootView, id);
      if (toEditText == null) {
        break missingId;
      }

      id = R.id.journey_planner_switch;
      ImageButton journeyPlannerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (journeyPlannerSwitch == null) {
        break missingId;
      }

      id = R.id.date_settings_container;
      LinearLayout dateSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateSettingsContainer == null) {
        break missingId;
      }

      id = R.id.date_settings;
      TextView dateSettings = ViewBindings.findChildViewById(rootView, id);
      if (dateSettings == null) {
        break missingId;
      }

      // R.id.map is also used by the journey map layouts, but the search covers only this root's
      // descendants, so the shared id does not cause a mix-up here.
      id = R.id.map;
      MapHolderView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.gps_container;
      LinearLayout gpsContainer = ViewBindings.findChildViewById(rootView, id);
      if (gpsContainer == null) {
        break missingId;
      }

      id = R.id.gps_enable_button;
      Button gpsEnableButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsEnableButton == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.from_button;
      Button fromButton = ViewBindings.findChildViewById(rootView, id);
      if (fromButton == null) {
        break missingId;
      }

      id = R.id.to_button;
      Button toButton = ViewBindings.findChildViewById(rootView, id);
      if (toButton == null) {
        break missingId;
      }

      id = R.id.find_journey;
      Button findJourney = ViewBindings.findChildViewById(rootView, id);
      if (findJourney == null) {
        break missingId;
      }

      // Last lookup: if only progress_bar is absent, all fourteen earlier views were found and the
      // error still names progress_bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The argument order here must match the constructor's parameter order; the root cast throws
      // ClassCastException if the view is not a LinearLayout.
      return new FragmentJourneyPlannerBinding((LinearLayout) rootView, fromEditTextFrame, fromEditText, toEditTextFrame, toEditText, journeyPlannerSwitch, dateSettingsContainer, dateSettings, map, gpsContainer, gpsEnableButton, buttonLayout, fromButton, toButton, findJourney, progressBar);
    }
    // getResourceName maps the failing numeric id back to its name, such as the from_edit_text
    // entry, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
