/*
 * Binds a list_favorite_stops row: a LinearLayout root with a stop name, a stand indicator, a
 * LineListView of lines served and a delete ImageView. Callers either inflate the row here or pass
 * an existing view to bind. Both routes check that all four children exist before any field is
 * set.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;
import com.fensanix.moose.view.LineListView;

/**
 * Holds the views of list_favorite_stops that have an id.
 */
public final class ListFavoriteStopsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stopName;

  @NonNull
  public final TextView standIndicator;

  /**
   * Must be the app's LineListView type; any other view class under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LineListView linesServedContainer;

  @NonNull
  public final ImageView deleteButton;

  private ListFavoriteStopsBinding(@NonNull LinearLayout rootView, @NonNull TextView stopName, @NonNull TextView standIndicator, @NonNull LineListView linesServedContainer, @NonNull ImageView deleteButton) {
    this.rootView = rootView;
    this.stopName = stopName;
    this.standIndicator = standIndicator;
    this.linesServedContainer = linesServedContainer;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFavoriteStopsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFavoriteStopsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that bind always gets the row's own root. The manual
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_favorite_stops, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFavoriteStopsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first absent id wins. With stop_name present but
    // stand_indicator missing, the exception names stand_indicator and nothing further is looked
    // up.
    missingId: {
      id = R.id.stop_name;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      id = R.id.stand_indicator;
      TextView standIndicator = ViewBindings.findChildViewById(rootView, id);
      if (standIndicator == null) {
        break missingId;
      }

      id = R.id.lines_served_container;
      LineListView linesServedContainer = ViewBindings.findChildViewById(rootView, id);
      if (linesServedContainer == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new ListFavoriteStopsBinding((LinearLayout) rootView, stopName, standIndicator, linesServedContainer, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
