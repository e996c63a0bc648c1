/*
 * Binds activity_wrong_date_time_more_info, exposing two text views and a button as typed fields.
 * bind resolves the three ids under the root in order and builds the holder only when all are
 * found. A missing one ends in a NullPointerException that names it. The inflate overloads create
 * the tree and then always go through bind.
 */
package com.fensanix.puffin.databinding;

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
import com.fensanix.puffin.R;

/**
 * Holds the views of activity_wrong_date_time_more_info that have an id.
 */
public final class ActivityWrongDateTimeMoreInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wrongDateTimeMoreInfoDetailsTime;

  @NonNull
  public final TextView wrongDateTimeMoreInfoDetailsTimezone;

  @NonNull
  public final Button wrongDateTimeSettingsButton;

  private ActivityWrongDateTimeMoreInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView wrongDateTimeMoreInfoDetailsTime, @NonNull TextView wrongDateTimeMoreInfoDetailsTimezone, @NonNull Button wrongDateTimeSettingsButton) {
    this.rootView = rootView;
    this.wrongDateTimeMoreInfoDetailsTime = wrongDateTimeMoreInfoDetailsTime;
    this.wrongDateTimeMoreInfoDetailsTimezone = wrongDateTimeMoreInfoDetailsTimezone;
    this.wrongDateTimeSettingsButton = wrongDateTimeSettingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWrongDateTimeMoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated detached and its layout parameters are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWrongDateTimeMoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind receives the layout root; the manual addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wrong_date_time_more_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWrongDateTimeMoreInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first: if the time text view is missing, the timezone and button lookups never
      // run.
      id = R.id.wrong_date_time_more_info_details_time;
      TextView wrongDateTimeMoreInfoDetailsTime = ViewBindings.findChildViewById(rootView, id);
      if (wrongDateTimeMoreInfoDetailsTime == null) {
        break missingId;
      }

      id = R.id.wrong_date_time_more_info_details_timezone;
      TextView wrongDateTimeMoreInfoDetailsTimezone = ViewBindings.findChildViewById(rootView, id);
      if (wrongDateTimeMoreInfoDetailsTimezone == null) {
        break missingId;
      }

      id = R.id.wrong_date_time_settings_button;
      // The generic lookup casts to Button on assignment, so a view with this id of another type
      // throws ClassCastException instead of being reported as missing.
      Button wrongDateTimeSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (wrongDateTimeSettingsButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityWrongDateTimeMoreInfoBinding((LinearLayout) rootView, wrongDateTimeMoreInfoDetailsTime, wrongDateTimeMoreInfoDetailsTimezone, wrongDateTimeSettingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example message when only the button is absent: "Missing required view with ID:
    // com.fensanix.puffin:id/wrong_date_time_settings_button".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
