/*
 * Wraps the list_line layout in typed references, including a nested binding for an included
 * disruption alert layout. bind first finds the alert_container view and hands it to
 * IncludeDisruptionAlertBinding.bind. It then looks up the remaining line views in order and
 * passes everything to the private constructor. If any lookup returns null, the first failing id
 * is reported by resource name in a NullPointerException. The root is also exposed as
 * informationContainer, so that field and getRoot return the same ConstraintLayout.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.moose.R;
import com.fensanix.moose.view.LineTextView;

public final class ListLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the included layout's own binding rather than the raw view, so its children are reached
   * through that object.
   */
  @NonNull
  public final IncludeDisruptionAlertBinding alertContainer;

  /**
   * Filled by casting the root, not by a lookup, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout informationContainer;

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

  private ListLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeDisruptionAlertBinding alertContainer,
      @NonNull ConstraintLayout informationContainer, @NonNull View lineColor,
      @NonNull TextView lineDescription, @NonNull TextView lineDetail,
      @NonNull LinearLayout lineInformation, @NonNull TextView lineOperator,
      @NonNull LineTextView lineTitle) {
    this.rootView = rootView;
    this.alertContainer = alertContainer;
    this.informationContainer = informationContainer;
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
  public static ListLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks alert_container first, then line_color through line_title; with alert_container and
   * line_title both absent, for example, the message names alert_container.
   */
  @NonNull
  public static ListLineBinding bind(@NonNull View rootView) {
    // Each id is set before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alert_container;
      View alertContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertContainer == null) {
        break missingId;
      }
      // Binding the included view happens only after the null check, so a missing alert_container
      // is reported here by name rather than inside the nested bind.
      IncludeDisruptionAlertBinding binding_alertContainer = IncludeDisruptionAlertBinding.bind(alertContainer);

      // The child lookup cannot return the root itself, so the root is cast directly; a root that
      // is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout informationContainer = (ConstraintLayout) rootView;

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

      return new ListLineBinding((ConstraintLayout) rootView, binding_alertContainer,
          informationContainer, lineColor, lineDescription, lineDetail, lineInformation,
          lineOperator, lineTitle);
    }
    // id is left at the value of the lookup that broke out, which drives the resource name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
