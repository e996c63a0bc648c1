/*
 * Binds the journey planner's date settings dialog layout under a ScrollView root. It holds a
 * radio group with two radio buttons plus a date picker and a time picker. The inflate overloads
 * inflate the layout and pass its root to bind. bind checks the five ids in a fixed order and
 * either returns an object with every field set or throws a NullPointerException naming the first
 * missing id.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TimePicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of dialog_journey_planner_date_settings that have an id.
 */
public final class DialogJourneyPlannerDateSettingsBinding implements ViewBinding {
  /**
   * Root of the dialog tree. Unlike the activity layouts, it is cast to ScrollView in bind, so a
   * LinearLayout root would fail there.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioGroup dateSettingsChoice;

  @NonNull
  public final RadioButton dateSettingsDepartAt;

  @NonNull
  public final RadioButton dateSettingsArriveBy;

  @NonNull
  public final DatePicker dateSettingsDate;

  @NonNull
  public final TimePicker dateSettingsTime;

  private DialogJourneyPlannerDateSettingsBinding(@NonNull ScrollView rootView, @NonNull RadioGroup dateSettingsChoice, @NonNull RadioButton dateSettingsDepartAt, @NonNull RadioButton dateSettingsArriveBy, @NonNull DatePicker dateSettingsDate, @NonNull TimePicker dateSettingsTime) {
    this.rootView = rootView;
    this.dateSettingsChoice = dateSettingsChoice;
    this.dateSettingsDepartAt = dateSettingsDepartAt;
    this.dateSettingsArriveBy = dateSettingsArriveBy;
    this.dateSettingsDate = dateSettingsDate;
    this.dateSettingsTime = dateSettingsTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJourneyPlannerDateSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJourneyPlannerDateSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the ScrollView layout root for bind. The
    // manual addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_journey_planner_date_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJourneyPlannerDateSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress. The group is checked before its two buttons, so with
    // the group missing, the message names date_settings_choice even if the buttons are also
    // absent.
    missingId: {
      id = R.id.date_settings_choice;
      RadioGroup dateSettingsChoice = ViewBindings.findChildViewById(rootView, id);
      if (dateSettingsChoice == null) {
        break missingId;
      }

      // The radio buttons are looked up from rootView like every other view, not through
      // dateSettingsChoice.
      id = R.id.date_settings_depart_at;
      RadioButton dateSettingsDepartAt = ViewBindings.findChildViewById(rootView, id);
      if (dateSettingsDepartAt == null) {
        break missingId;
      }

      id = R.id.date_settings_arrive_by;
      RadioButton dateSettingsArriveBy = ViewBindings.findChildViewById(rootView, id);
      if (dateSettingsArriveBy == null) {
        break missingId;
      }

      id = R.id.date_settings_date;
      DatePicker dateSettingsDate = ViewBindings.findChildViewById(rootView, id);
      if (dateSettingsDate == null) {
        break missingId;
      }

      id = R.id.date_settings_time;
      TimePicker dateSettingsTime = ViewBindings.findChildViewById(rootView, id);
      if (dateSettingsTime == null) {
        break missingId;
      }

      // All five views were found. The cast requires the view given to bind to be a ScrollView.
      return new DialogJourneyPlannerDateSettingsBinding((ScrollView) rootView, dateSettingsChoice, dateSettingsDepartAt, dateSettingsArriveBy, dateSettingsDate, dateSettingsTime);
    }
    // Only reached by a break. getResourceName gives the missing id as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
