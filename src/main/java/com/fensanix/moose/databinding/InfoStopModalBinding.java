/*
 * Binds info_stop_modal, a LinearLayout root with stop texts, a favorite icon in its container, a
 * lines section holding a LineListView and an expand/collapse image, plus two nested layouts bound
 * by IncludeDisruptionAlertBinding and IncludeStopModalButtonsBinding. inflate builds the tree and
 * passes it to bind, which looks up each of the nine children in declaration order, calling the
 * nested bind as soon as each include is found. Any missing view, here or inside an include, ends
 * in NullPointerException naming its id, so a returned binding has every field set.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Holds the views of info_stop_modal that have an id.
 */
public final class InfoStopModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView standIndicator;

  @NonNull
  public final TextView searchResultName;

  @NonNull
  public final FrameLayout favoriteIconContainer;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final LinearLayout linesServedContainer;

  @NonNull
  public final LineListView linesContainer;

  @NonNull
  public final ImageView expandCollapseLines;

  @NonNull
  public final IncludeDisruptionAlertBinding modalAlert;

  @NonNull
  public final IncludeStopModalButtonsBinding modalButtons;

  private InfoStopModalBinding(@NonNull LinearLayout rootView, @NonNull TextView standIndicator, @NonNull TextView searchResultName, @NonNull FrameLayout favoriteIconContainer, @NonNull ImageView favoriteIcon, @NonNull LinearLayout linesServedContainer, @NonNull LineListView linesContainer, @NonNull ImageView expandCollapseLines, @NonNull IncludeDisruptionAlertBinding modalAlert, @NonNull IncludeStopModalButtonsBinding modalButtons) {
    this.rootView = rootView;
    this.standIndicator = standIndicator;
    this.searchResultName = searchResultName;
    this.favoriteIconContainer = favoriteIconContainer;
    this.favoriteIcon = favoriteIcon;
    this.linesServedContainer = linesServedContainer;
    this.linesContainer = linesContainer;
    this.expandCollapseLines = expandCollapseLines;
    this.modalAlert = modalAlert;
    this.modalButtons = modalButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoStopModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoStopModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the modal root instead of parent; when attachToParent is true
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.info_stop_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoStopModalBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break leaves the missing id there for the message after
    // the block.
    missingId: {
      id = R.id.stand_indicator;
      TextView standIndicator = ViewBindings.findChildViewById(rootView, id);
      if (standIndicator == null) {
        break missingId;
      }

      id = R.id.search_result_name;
      TextView searchResultName = ViewBindings.findChildViewById(rootView, id);
      if (searchResultName == null) {
        break missingId;
      }

      id = R.id.favorite_icon_container;
      FrameLayout favoriteIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIconContainer == null) {
        break missingId;
      }

      id = R.id.favorite_icon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.lines_served_container;
      LinearLayout linesServedContainer = ViewBindings.findChildViewById(rootView, id);
      if (linesServedContainer == null) {
        break missingId;
      }

      id = R.id.lines_container;
      // The found view must be a LineListView; a different class under lines_container fails with
      // ClassCastException at this assignment, not with the missing-id error.
      LineListView linesContainer = ViewBindings.findChildViewById(rootView, id);
      if (linesContainer == null) {
        break missingId;
      }

      id = R.id.expand_collapse_lines;
      ImageView expandCollapseLines = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapseLines == null) {
        break missingId;
      }

      id = R.id.modal_alert;
      View modalAlertView = ViewBindings.findChildViewById(rootView, id);
      if (modalAlertView == null) {
        break missingId;
      }
      // IncludeDisruptionAlertBinding.bind treats modalAlertView as its root, so this view must be
      // a LinearLayout that contains alert_details_text; otherwise that bind throws before
      // modal_buttons is looked up.
      IncludeDisruptionAlertBinding modalAlert = IncludeDisruptionAlertBinding.bind(modalAlertView);

      id = R.id.modal_buttons;
      View modalButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (modalButtonsView == null) {
        break missingId;
      }
      // Example: if the buttons include lacks button_destinations, this call throws naming
      // button_destinations even though modal_buttons itself was found.
      IncludeStopModalButtonsBinding modalButtons = IncludeStopModalButtonsBinding.bind(modalButtonsView);

      // Both nested bindings keep their own roots, which are the views found under modal_alert and
      // modal_buttons.
      return new InfoStopModalBinding((LinearLayout) rootView, standIndicator, searchResultName, favoriteIconContainer, favoriteIcon, linesServedContainer, linesContainer, expandCollapseLines, modalAlert, modalButtons);
    }
    // Reached only by break; getResourceName turns the missing int id into its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
