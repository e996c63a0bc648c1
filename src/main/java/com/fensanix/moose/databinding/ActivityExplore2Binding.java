/*
 * Exposes the views of the activity_explore2 layout as typed final fields, two of them being
 * bindings for included layouts. The inflate overloads inflate the layout and hand its root to
 * bind, which can also be called on a root inflated elsewhere. bind checks each ID in a fixed
 * order, stops at the first lookup that returns null and throws with that ID's resource name. Only
 * when every lookup succeeds does it call the private constructor with the root cast to
 * CoordinatorLayout. Views of framework types such as MapHolderView and
 * BlockDescendantsFrameLayout are found and cast like any other.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.framework.databinding.IncludeNoPlayServicesErrorBinding;
import com.fensanix.framework.view.BlockDescendantsFrameLayout;
import com.fensanix.framework.view.MapHolderView;
import com.fensanix.moose.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Every field is final and set only through bind, so an instance always has a non-null view in
 * each plain view field.
 */
public final class ActivityExplore2Binding implements ViewBinding {
  /**
   * Returned by getRoot; kept private, unlike the other fields, so callers reach the root only
   * through the ViewBinding method.
   */
  private final CoordinatorLayout rootView;

  public final FrameLayout bottomBannerContainer;

  public final LinearLayout bottomContainer;

  public final ConstraintLayout bottomExtras;

  public final ImageView clearTextButton;

  public final FloatingActionButton currentLocation;

  /**
   * A nested binding: bind finds the included root by include_tooltip_gps and passes it to
   * IncludeTooltipExploreGpsBinding.bind instead of storing the view.
   */
  public final IncludeTooltipExploreGpsBinding includeTooltipGps;

  public final MapHolderView map;

  public final ImageView menuIcon;

  public final LinearLayout middleContainer;

  public final ConstraintLayout overlayContainer;

  /**
   * Another nested binding, built the same way from the view with ID playServicesError.
   */
  public final IncludeNoPlayServicesErrorBinding playServicesError;

  /**
   * Typed as the framework class, so the view with ID search_container must be a
   * BlockDescendantsFrameLayout or a subclass, or bind fails with ClassCastException at its
   * assignment.
   */
  public final BlockDescendantsFrameLayout searchContainer;

  public final EditText searchEditText;

  public final ConstraintLayout searchFrame;

  public final LinearLayout toggleContainer;

  public final FrameLayout topBannerContainer;

  public final FrameLayout topContainer;

  /**
   * Private; each view argument reaches it only after bind has found it and checked it against
   * null.
   */
  private ActivityExplore2Binding(CoordinatorLayout rootView, FrameLayout bottomBannerContainer,
      LinearLayout bottomContainer, ConstraintLayout bottomExtras, ImageView clearTextButton,
      FloatingActionButton currentLocation, IncludeTooltipExploreGpsBinding includeTooltipGps,
      MapHolderView map, ImageView menuIcon, LinearLayout middleContainer,
      ConstraintLayout overlayContainer, IncludeNoPlayServicesErrorBinding playServicesError,
      BlockDescendantsFrameLayout searchContainer, EditText searchEditText,
      ConstraintLayout searchFrame, LinearLayout toggleContainer, FrameLayout topBannerContainer,
      FrameLayout topContainer) {
    this.rootView = rootView;
    this.bottomBannerContainer = bottomBannerContainer;
    this.bottomContainer = bottomContainer;
    this.bottomExtras = bottomExtras;
    this.clearTextButton = clearTextButton;
    this.currentLocation = currentLocation;
    this.includeTooltipGps = includeTooltipGps;
    this.map = map;
    this.menuIcon = menuIcon;
    this.middleContainer = middleContainer;
    this.overlayContainer = overlayContainer;
    this.playServicesError = playServicesError;
    this.searchContainer = searchContainer;
    this.searchEditText = searchEditText;
    this.searchFrame = searchFrame;
    this.toggleContainer = toggleContainer;
    this.topBannerContainer = topBannerContainer;
    this.topContainer = topContainer;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   */
  public static ActivityExplore2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityExplore2Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind needs;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_explore2, parent, false);
    // With true and a null parent, parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups decides which ID is reported when several are absent. Example: with both
   * map and search_frame missing, map is checked first, so the break leaves id at R.id.map and the
   * message names map, never search_frame.
   */
  public static ActivityExplore2Binding bind(View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // A break jumps past the return to the throw, carrying the ID of the failed lookup in id.
    missingId: {
      id = R.id.bottom_banner_container;
      FrameLayout bottomBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomBannerContainer == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bottom_extras;
      ConstraintLayout bottomExtras = ViewBindings.findChildViewById(rootView, id);
      if (bottomExtras == null) {
        break missingId;
      }

      id = R.id.clear_text_button;
      ImageView clearTextButton = ViewBindings.findChildViewById(rootView, id);
      if (clearTextButton == null) {
        break missingId;
      }

      id = R.id.current_location;
      // The generic lookup casts at this assignment, so a view with this ID that is not a
      // FloatingActionButton throws ClassCastException.
      FloatingActionButton currentLocation = ViewBindings.findChildViewById(rootView, id);
      if (currentLocation == null) {
        break missingId;
      }

      id = R.id.include_tooltip_gps;
      // Found as a plain View; the typed wrapper comes from the included layout's own bind on the
      // next line.
      View includeTooltipGps = ViewBindings.findChildViewById(rootView, id);
      if (includeTooltipGps == null) {
        break missingId;
      }
      IncludeTooltipExploreGpsBinding binding_includeTooltipGps = IncludeTooltipExploreGpsBinding.bind(includeTooltipGps);

      id = R.id.map;
      MapHolderView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.middle_container;
      LinearLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.overlay_container;
      ConstraintLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.playServicesError;
      // Checked against null before its bind is called, like include_tooltip_gps above.
      View playServicesError = ViewBindings.findChildViewById(rootView, id);
      if (playServicesError == null) {
        break missingId;
      }
      IncludeNoPlayServicesErrorBinding binding_playServicesError = IncludeNoPlayServicesErrorBinding.bind(playServicesError);

      id = R.id.search_container;
      BlockDescendantsFrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_frame;
      ConstraintLayout searchFrame = ViewBindings.findChildViewById(rootView, id);
      if (searchFrame == null) {
        break missingId;
      }

      id = R.id.toggle_container;
      LinearLayout toggleContainer = ViewBindings.findChildViewById(rootView, id);
      if (toggleContainer == null) {
        break missingId;
      }

      id = R.id.top_banner_container;
      FrameLayout topBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBannerContainer == null) {
        break missingId;
      }

      id = R.id.top_container;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed, so a root that is not a
      // CoordinatorLayout fails with ClassCastException, not with the missing-view exception.
      return new ActivityExplore2Binding((CoordinatorLayout) rootView, bottomBannerContainer,
          bottomContainer, bottomExtras, clearTextButton, currentLocation,
          binding_includeTooltipGps, map, menuIcon, middleContainer, overlayContainer,
          binding_playServicesError, searchContainer, searchEditText, searchFrame, toggleContainer,
          topBannerContainer, topContainer);
    }
    // Runs only after a break; the message is built with concat from the resource name of the
    // failed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
