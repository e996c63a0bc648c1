/*
 * Binds the list_attraction card layout to its image, title and distance views. Both inflate
 * overloads inflate the card and hand its root to bind. bind looks up the three views in a fixed
 * order and builds the binding with the CardView root only when all of them are present. Otherwise
 * it throws a NullPointerException that names the first id it could not find.
 */
package com.fensanix.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.events.R;

/**
 * Holds the views of list_attraction that have an id.
 */
public final class ListAttractionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView attractionImage;

  @NonNull
  public final TextView attractionTitle;

  @NonNull
  public final TextView attractionDistance;

  private ListAttractionBinding(@NonNull CardView rootView, @NonNull ImageView attractionImage, @NonNull TextView attractionTitle, @NonNull TextView attractionDistance) {
    this.rootView = rootView;
    this.attractionImage = attractionImage;
    this.attractionTitle = attractionTitle;
    this.attractionDistance = attractionDistance;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAttractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAttractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; the parent only shapes the layout params.
    // Attaching is left to addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_attraction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAttractionBinding bind(@NonNull View rootView) {
    int id;
    // The lookups go image, title, distance, and each failure breaks out with id set to the view
    // just tried. If both the title and the distance are missing, only attraction_title is
    // reported.
    missingId: {
      id = R.id.attraction_image;
      ImageView attractionImage = ViewBindings.findChildViewById(rootView, id);
      if (attractionImage == null) {
        break missingId;
      }

      id = R.id.attraction_title;
      TextView attractionTitle = ViewBindings.findChildViewById(rootView, id);
      if (attractionTitle == null) {
        break missingId;
      }

      id = R.id.attraction_distance;
      TextView attractionDistance = ViewBindings.findChildViewById(rootView, id);
      if (attractionDistance == null) {
        break missingId;
      }

      // The root must be a CardView; a different root type throws ClassCastException here instead
      // of producing a binding.
      return new ListAttractionBinding((CardView) rootView, attractionImage, attractionTitle, attractionDistance);
    }
    // getResourceName turns the saved id into a readable package:id/entry string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
