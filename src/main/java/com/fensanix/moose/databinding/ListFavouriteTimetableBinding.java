/*
 * Wraps the list_favourite_timetable layout in typed references to its seven children, found by id
 * beneath a ConstraintLayout root. The inflate overloads build the view tree and pass its root to
 * bind. bind checks each child in a fixed order and either calls the private constructor or throws
 * a NullPointerException naming the first absent id. lineTitle is typed as the app's LineTextView,
 * so the layout must declare that class under line_title or the lookup's cast fails.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.moose.R;
import com.fensanix.moose.view.LineTextView;

public final class ListFavouriteTimetableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  /**
   * Typed as plain View, so any view class with the line_color id satisfies the lookup.
   */
  @NonNull
  public final View lineColor;

  @NonNull
  public final TextView lineDescription;

  @NonNull
  public final TextView lineDetail;

  @NonNull
  public final LinearLayout lineInformation;

  @NonNull
  public final TextView lineOperator;

  @NonNull
  public final LineTextView lineTitle;

  private ListFavouriteTimetableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteButton, @NonNull View lineColor, @NonNull TextView lineDescription,
      @NonNull TextView lineDetail, @NonNull LinearLayout lineInformation,
      @NonNull TextView lineOperator, @NonNull LineTextView lineTitle) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.lineColor = lineColor;
    this.lineDescription = lineDescription;
    this.lineDetail = lineDetail;
    this.lineInformation = lineInformation;
    this.lineOperator = lineOperator;
    this.lineTitle = lineTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFavouriteTimetableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFavouriteTimetableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only to resolve the root's layout parameters; attachment is done
    // below so the returned view is the layout root itself.
    View root = inflater.inflate(R.layout.list_favourite_timetable, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws if any child is missing or rootView is not a ConstraintLayout; for instance, a row
   * lacking both delete_button and line_title reports delete_button, the first one checked.
   */
  @NonNull
  public static ListFavouriteTimetableBinding bind(@NonNull View rootView) {
    // Each id is set before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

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

      id = R.id.line_detail;
      TextView lineDetail = ViewBindings.findChildViewById(rootView, id);
      if (lineDetail == null) {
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
      LineTextView lineTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineTitle == null) {
        break missingId;
      }

      // The root is cast here without a lookup, since findChildViewById only searches descendants.
      return new ListFavouriteTimetableBinding((ConstraintLayout) rootView, deleteButton, lineColor,
          lineDescription, lineDetail, lineInformation, lineOperator, lineTitle);
    }
    // id still holds the lookup that broke out of the block, so its resource name identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
