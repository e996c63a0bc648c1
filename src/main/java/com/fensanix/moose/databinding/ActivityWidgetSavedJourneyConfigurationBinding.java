/*
 * Binds the saved journey widget configuration layout. It holds a toolbar, an empty-state text,
 * and a scroll view with a plans spinner, a style spinner, an opacity seek bar, a preview
 * container and two buttons. This layout has no progress bar or included error layout. The inflate
 * overloads inflate the layout and pass its root to bind. bind looks up nine ids in a fixed order
 * and returns a fully populated object, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of activity_widget_saved_journey_configuration that have an id.
 */
public final class ActivityWidgetSavedJourneyConfigurationBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts to LinearLayout, so it must be given a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ScrollView loaded;

  /**
   * Sits in the slot after loaded, where the other widget configuration layouts have their stop or
   * line spinner.
   */
  @NonNull
  public final Spinner plansSpinner;

  @NonNull
  public final Spinner styleSpinner;

  @NonNull
  public final SeekBar opacitySeek;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final Button launchApp;

  @NonNull
  public final Button saveWidget;

  private ActivityWidgetSavedJourneyConfigurationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull TextView emptyView, @NonNull ScrollView loaded, @NonNull Spinner plansSpinner, @NonNull Spinner styleSpinner, @NonNull SeekBar opacitySeek, @NonNull FrameLayout previewContainer, @NonNull Button launchApp, @NonNull Button saveWidget) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.emptyView = emptyView;
    this.loaded = loaded;
    this.plansSpinner = plansSpinner;
    this.styleSpinner = styleSpinner;
    this.opacitySeek = opacitySeek;
    this.previewContainer = previewContainer;
    this.launchApp = launchApp;
    this.saveWidget = saveWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetSavedJourneyConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetSavedJourneyConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation, so root stays the layout root.
    // Attaching happens afterwards through addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_widget_saved_journey_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetSavedJourneyConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // id tracks each lookup in turn, and a null result breaks out with id unchanged. For example,
    // with plans_spinner absent, style_spinner onward are skipped and plans_spinner is the id
    // reported.
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loaded;
      ScrollView loaded = ViewBindings.findChildViewById(rootView, id);
      if (loaded == null) {
        break missingId;
      }

      id = R.id.plans_spinner;
      Spinner plansSpinner = ViewBindings.findChildViewById(rootView, id);
      if (plansSpinner == null) {
        break missingId;
      }

      id = R.id.style_spinner;
      Spinner styleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (styleSpinner == null) {
        break missingId;
      }

      id = R.id.opacity_seek;
      SeekBar opacitySeek = ViewBindings.findChildViewById(rootView, id);
      if (opacitySeek == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.launch_app;
      Button launchApp = ViewBindings.findChildViewById(rootView, id);
      if (launchApp == null) {
        break missingId;
      }

      id = R.id.save_widget;
      Button saveWidget = ViewBindings.findChildViewById(rootView, id);
      if (saveWidget == null) {
        break missingId;
      }

      // Only reached when all nine views were found. The LinearLayout cast throws
      // ClassCastException for a root of another type.
      return new ActivityWidgetSavedJourneyConfigurationBinding((LinearLayout) rootView, defaultToolbar, emptyView, loaded, plansSpinner, styleSpinner, opacitySeek, previewContainer, launchApp, saveWidget);
    }
    // Runs only after a break. getResourceName turns id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
