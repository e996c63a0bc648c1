/*
 * Binds fragment_favourites: nine child views are stored directly, and the included error_state
 * view is wrapped in its own IncludeErrorStateBinding. inflate builds the tree and passes its root
 * to bind, which looks up each child in turn and aborts at the first one missing. Only a full set
 * of children reaches the private constructor.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.moose.R;

/**
 * Holds the views of fragment_favourites that have an id.
 */
public final class FragmentFavouritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout widgetPromptContainer;

  @NonNull
  public final ImageView gotItButton;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView empty;

  @NonNull
  public final TextView emptyBody;

  @NonNull
  public final Button timetables;

  @NonNull
  public final Button stops;

  @NonNull
  public final Button journeys;

  /**
   * A nested binding built from the view with id error_state rather than a view itself, so the
   * included layout's children are reached through it.
   */
  @NonNull
  public final IncludeErrorStateBinding errorState;

  private FragmentFavouritesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout widgetPromptContainer, @NonNull ImageView gotItButton, @NonNull RecyclerView recycler, @NonNull ProgressBar progressBar, @NonNull ScrollView empty, @NonNull TextView emptyBody, @NonNull Button timetables, @NonNull Button stops, @NonNull Button journeys, @NonNull IncludeErrorStateBinding errorState) {
    this.rootView = rootView;
    this.widgetPromptContainer = widgetPromptContainer;
    this.gotItButton = gotItButton;
    this.recycler = recycler;
    this.progressBar = progressBar;
    this.empty = empty;
    this.emptyBody = emptyBody;
    this.timetables = timetables;
    this.stops = stops;
    this.journeys = journeys;
    this.errorState = errorState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters from the parent,
    // while the inflater still returns the layout's root for bind.
    View root = inflater.inflate(R.layout.fragment_favourites, parent, false);
    // With attachToParent true, a null parent causes a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavouritesBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: every null check breaks to the code after
    // it, with id still holding the id just searched.
    missingId: {
      id = R.id.widget_prompt_container;
      LinearLayout widgetPromptContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetPromptContainer == null) {
        break missingId;
      }

      id = R.id.got_it_button;
      ImageView gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.empty;
      ScrollView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_body;
      TextView emptyBody = ViewBindings.findChildViewById(rootView, id);
      if (emptyBody == null) {
        break missingId;
      }

      id = R.id.timetables;
      Button timetables = ViewBindings.findChildViewById(rootView, id);
      if (timetables == null) {
        break missingId;
      }

      id = R.id.stops;
      Button stops = ViewBindings.findChildViewById(rootView, id);
      if (stops == null) {
        break missingId;
      }

      id = R.id.journeys;
      Button journeys = ViewBindings.findChildViewById(rootView, id);
      if (journeys == null) {
        break missingId;
      }

      id = R.id.error_state;
      // Fetched as a plain View because its type is whatever root the included layout has; the
      // null check happens before delegation, so a missing include is reported under error_state.
      View errorStateView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateView == null) {
        break missingId;
      }
      // Hands the included layout's root to its own binding class, which resolves the views inside
      // the include.
      IncludeErrorStateBinding errorState = IncludeErrorStateBinding.bind(errorStateView);

      // The root cast runs last, so a wrong root type throws ClassCastException only after all ten
      // children were found.
      return new FragmentFavouritesBinding((LinearLayout) rootView, widgetPromptContainer, gotItButton, recycler, progressBar, empty, emptyBody, timetables, stops, journeys, errorState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
