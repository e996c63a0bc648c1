/*
 * Binds the favourite-timetable widget row: inflate builds the view tree and hands it to bind.
 * bind looks up the line colour view, the description and operator texts, the information
 * container and the custom line title by ID. It either returns a binding holding all of them or
 * throws a NullPointerException naming the first ID it could not find, checking them in the order
 * of its body. The root is kept privately and returned by getRoot.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.moose.R;
import com.fensanix.moose.view.LineTextView;

/**
 * Top-level Binding for the root XML layout file widget_list_favourite_timetable.xml.
 */
public final class WidgetListFavouriteTimetableBinding implements ViewBinding {
  /**
   * No public field aliases the root here, so it is reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View lineColor;

  @NonNull
  public final TextView lineDescription;

  @NonNull
  public final LinearLayout lineInformation;

  @NonNull
  public final TextView lineOperator;

  @NonNull
  public final LineTextView lineTitle;

  private WidgetListFavouriteTimetableBinding(@NonNull RelativeLayout rootView,
      @NonNull View lineColor, @NonNull TextView lineDescription,
      @NonNull LinearLayout lineInformation, @NonNull TextView lineOperator,
      @NonNull LineTextView lineTitle) {
    this.rootView = rootView;
    this.lineColor = lineColor;
    this.lineDescription = lineDescription;
    this.lineInformation = lineInformation;
    this.lineOperator = lineOperator;
    this.lineTitle = lineTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListFavouriteTimetableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no parent-built layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListFavouriteTimetableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when attaching is requested, so the returned root is the
    // layout's own view and bind runs on it. A null parent combined with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.widget_list_favourite_timetable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListFavouriteTimetableBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null. If both line_color and line_title
      // were absent, only line_color would be reported.
      id = R.id.line_color;
      View lineColor = ViewBindings.findChildViewById(rootView, id);
      if (lineColor == null) {
        break missingId;
      }

      id = R.id.line_description;
      TextView lineDescription = ViewBindings.findChildViewById(rootView, id);
      if (lineDescription == null) {
        break missingId;
      }

      id = R.id.line_information;
      LinearLayout lineInformation = ViewBindings.findChildViewById(rootView, id);
      if (lineInformation == null) {
        break missingId;
      }

      id = R.id.line_operator;
      TextView lineOperator = ViewBindings.findChildViewById(rootView, id);
      if (lineOperator == null) {
        break missingId;
      }

      id = R.id.line_title;
      // The unchecked generic cast requires the view under this ID to be a LineTextView; any other
      // class throws ClassCastException here.
      LineTextView lineTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup has passed, so a root of
      // another type is detected last, with a ClassCastException.
      return new WidgetListFavouriteTimetableBinding((RelativeLayout) rootView, lineColor,
          lineDescription, lineInformation, lineOperator, lineTitle);
    }
    // id still holds the ID of the lookup that broke out of the labeled block, which is why it is
    // assigned before each search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
