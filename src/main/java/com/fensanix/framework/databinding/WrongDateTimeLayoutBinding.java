/*
 * Wraps wrong_date_time_layout, a LinearLayout with a more-info button and a settings button.
 * inflate builds the layout and passes its root to bind, which finds both buttons by id and keeps
 * them in final fields. If either is absent, bind throws rather than returning a binding.
 */
package com.fensanix.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.R;

/**
 * Holds the views of wrong_date_time_layout that have an id.
 */
public final class WrongDateTimeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button wrongDateTimeMoreInfoButton;

  @NonNull
  public final Button wrongDateTimeSettingsButton;

  /**
   * Private: only bind calls it, and only after both buttons have been found.
   */
  private WrongDateTimeLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button wrongDateTimeMoreInfoButton, @NonNull Button wrongDateTimeSettingsButton) {
    this.rootView = rootView;
    this.wrongDateTimeMoreInfoButton = wrongDateTimeMoreInfoButton;
    this.wrongDateTimeSettingsButton = wrongDateTimeSettingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrongDateTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrongDateTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own LinearLayout, which bind
    // casts to. The parent, if any, only shapes its layout params here.
    View root = inflater.inflate(R.layout.wrong_date_time_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrongDateTimeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The more-info button is looked up first. If it is missing, id still holds its id at the
    // break, and the settings button is never searched for.
    missingId: {
      id = R.id.wrong_date_time_more_info_button;
      Button wrongDateTimeMoreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (wrongDateTimeMoreInfoButton == null) {
        break missingId;
      }

      id = R.id.wrong_date_time_settings_button;
      Button wrongDateTimeSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (wrongDateTimeSettingsButton == null) {
        break missingId;
      }

      return new WrongDateTimeLayoutBinding((LinearLayout) rootView, wrongDateTimeMoreInfoButton, wrongDateTimeSettingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
