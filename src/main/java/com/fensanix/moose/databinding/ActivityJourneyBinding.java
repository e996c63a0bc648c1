/*
 * Inflates activity_journey, or wraps a view already inflated from it, and holds its LinearLayout
 * root with five required descendants: an app bar, a toolbar, two fragment containers and a
 * FrameLayout. bind finds each id in turn and throws on the first missing one, so a returned
 * binding has every field set.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the views of activity_journey that have an id.
 */
public final class ActivityJourneyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final FragmentContainerView mapFragment;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final FragmentContainerView listFragment;

  /**
   * Reachable only from bind once all five views are found.
   */
  private ActivityJourneyBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar, @NonNull Toolbar defaultToolbar, @NonNull FragmentContainerView mapFragment, @NonNull FrameLayout bottomSheet, @NonNull FragmentContainerView listFragment) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.defaultToolbar = defaultToolbar;
    this.mapFragment = mapFragment;
    this.bottomSheet = bottomSheet;
    this.listFragment = listFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJourneyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJourneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; the view is added to the parent below when asked, so the
    // returned root is this layout's view.
    View root = inflater.inflate(R.layout.activity_journey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJourneyBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, with id naming the
    // view that was missing.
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

      id = R.id.map_fragment;
      FragmentContainerView mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.list_fragment;
      FragmentContainerView listFragment = ViewBindings.findChildViewById(rootView, id);
      if (listFragment == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout.
      return new ActivityJourneyBinding((LinearLayout) rootView, appbar, defaultToolbar, mapFragment, bottomSheet, listFragment);
    }
    // getResourceName turns the id into its full name, e.g. a missing toolbar gives a message
    // ending in id/default_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
