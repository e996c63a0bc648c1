/*
 * Holds typed references to the coverage map screen's views: the current-location button, the map
 * holder and its container, and the name and description panels. inflate creates the tree from the
 * layout resource and delegates to bind, which looks up each required ID under the root in turn.
 * If any lookup returns null, bind stops there and throws a NullPointerException carrying the
 * resource name of the missing ID. Otherwise it casts the root to ConstraintLayout and builds the
 * binding.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.framework.view.MapHolderView;
import com.fensanix.puffin.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Top-level Binding for the root XML layout file activity_coverage_map.xml.
 */
public final class ActivityCoverageMapBinding implements ViewBinding {
  /**
   * Returned from getRoot. detailsContainer is a separate ConstraintLayout found by ID, not this
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton currentLocation;

  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout detailsContainer;

  @NonNull
  public final MapHolderView map;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TextView name;

  @NonNull
  public final CardView nameContainer;

  private ActivityCoverageMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton currentLocation, @NonNull TextView description,
      @NonNull ConstraintLayout detailsContainer, @NonNull MapHolderView map,
      @NonNull FrameLayout mapContainer, @NonNull TextView name, @NonNull CardView nameContainer) {
    this.rootView = rootView;
    this.currentLocation = currentLocation;
    this.description = description;
    this.detailsContainer = detailsContainer;
    this.map = map;
    this.mapContainer = mapContainer;
    this.name = name;
    this.nameContainer = nameContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoverageMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-supplied layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoverageMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so that inflate returns the layout's own root rather than the
    // parent. When attaching is asked for, it is done by addView below.
    View root = inflater.inflate(R.layout.activity_coverage_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoverageMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before the search is what lets the code after the labeled block report which
      // view was absent. For example, a missing map leaves id equal to R.id.map.
      id = R.id.current_location;
      FloatingActionButton currentLocation = ViewBindings.findChildViewById(rootView, id);
      if (currentLocation == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.details_container;
      ConstraintLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.map;
      // The assigned type comes from an unchecked generic cast, so the view under R.id.map must be
      // a MapHolderView or this line throws ClassCastException.
      MapHolderView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_container;
      CardView nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, and only after
      // all seven lookups have passed.
      return new ActivityCoverageMapBinding((ConstraintLayout) rootView, currentLocation,
          description, detailsContainer, map, mapContainer, name, nameContainer);
    }
    // Reached only through a break. getResourceName gives the full resource name and throws
    // Resources.NotFoundException for an unnamed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
