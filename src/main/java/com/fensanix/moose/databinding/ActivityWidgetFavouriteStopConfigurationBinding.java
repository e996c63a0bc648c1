/*
 * Binds the favourite stop widget configuration layout. It holds a toolbar, a progress bar, an
 * included error layout, an empty-state text, a scroll view and the controls inside it. Those
 * controls are a stop spinner, a style spinner, an opacity seek bar, a preview container and two
 * buttons. The inflate overloads inflate the layout and pass the root to bind. bind can also wrap
 * an existing tree. bind checks eleven ids in a fixed order, wrapping the error_state view in its
 * included binding. It returns an object with every field set, or throws a NullPointerException
 * naming the first absent id.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.moose.R;

/**
 * Holds the views of activity_widget_favourite_stop_configuration that have an id.
 */
public final class ActivityWidgetFavouriteStopConfigurationBinding implements ViewBinding {
  /**
   * Root passed to bind. It is cast to LinearLayout only after every lookup succeeds, so a wrong
   * root type surfaces as ClassCastException, not as a missing-id error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Binding for the included error layout rather than its root view, built in bind after the
   * error_state view is found.
   */
  @NonNull
  public final IncludeErrorStateBinding errorState;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ScrollView loaded;

  @NonNull
  public final Spinner stopsSpinner;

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

  private ActivityWidgetFavouriteStopConfigurationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull ProgressBar progressBar, @NonNull IncludeErrorStateBinding errorState, @NonNull TextView emptyView, @NonNull ScrollView loaded, @NonNull Spinner stopsSpinner, @NonNull Spinner styleSpinner, @NonNull SeekBar opacitySeek, @NonNull FrameLayout previewContainer, @NonNull Button launchApp, @NonNull Button saveWidget) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.progressBar = progressBar;
    this.errorState = errorState;
    this.emptyView = emptyView;
    this.loaded = loaded;
    this.stopsSpinner = stopsSpinner;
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
  public static ActivityWidgetFavouriteStopConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetFavouriteStopConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent for layout params but never attaches, so root is the layout
    // root that bind expects. When attachToParent is true, addView is called on parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_widget_favourite_stop_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetFavouriteStopConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view being searched for, so a break leaves it naming the first absent
    // one. The order is the field order. For example, with both style_spinner and save_widget
    // missing, only style_spinner is reported.
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.error_state;
      // The include is first found as a plain View, so its absence is reported under error_state
      // before the included layout's own bind runs.
      View errorStateView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateView == null) {
        break missingId;
      }
      // The found view is handed to the included layout's bind, and the resulting binding is what
      // the error_state field holds.
      IncludeErrorStateBinding errorState = IncludeErrorStateBinding.bind(errorStateView);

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

      id = R.id.stops_spinner;
      Spinner stopsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stopsSpinner == null) {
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

      // Reached only when all eleven lookups returned non-null views.
      return new ActivityWidgetFavouriteStopConfigurationBinding((LinearLayout) rootView, defaultToolbar, progressBar, errorState, emptyView, loaded, stopsSpinner, styleSpinner, opacitySeek, previewContainer, launchApp, saveWidget);
    }
    // Runs only after a break. getResourceName gives the id as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
