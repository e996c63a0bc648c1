/*
 * Wraps the views of the info_vehicle_modal layout so callers reach each one through a typed final
 * field instead of repeated id lookups. Either inflate overload creates the view tree and then
 * hands its root to bind. bind finds every required child by id, casts the root to FrameLayout and
 * passes all of them to the private constructor. bind fails fast with a NullPointerException
 * naming the first absent id, so every built instance holds a non-null reference in each field.
 * The instance keeps no state beyond these references, and getRoot returns the root it was built
 * from.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.moose.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding, so generic code can obtain the top-level view through getRoot without
 * knowing this layout.
 */
public final class InfoVehicleModalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as rootContainer, because
   * bind passes the cast root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout capacityContainer;

  @NonNull
  public final Button cardAction;

  @NonNull
  public final TextView cardDetails;

  @NonNull
  public final TextView cardHeader;

  @NonNull
  public final TextView cardValue;

  @NonNull
  public final TextView cautionDetails;

  @NonNull
  public final TextView cautionHeader;

  @NonNull
  public final ImageView cautionIcon;

  @NonNull
  public final ImageView cloudBackground;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout featureCard;

  @NonNull
  public final LinearLayout featureCardContainer;

  @NonNull
  public final TextView featureHeader;

  @NonNull
  public final LinearLayout headerContent;

  /**
   * Declared as plain View, so only View methods are available without a cast; bind looks it up
   * with no narrower type.
   */
  @NonNull
  public final View pillBackground;

  @NonNull
  public final ProgressBar progress;

  /**
   * Not looked up by id: bind fills it by casting the root view, so it always refers to the same
   * FrameLayout that getRoot returns.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final NestedScrollView scroller;

  @NonNull
  public final MaterialCardView stickyHeader;

  @NonNull
  public final TextView stickyHeaderDestination;

  @NonNull
  public final TextView stickyHeaderLine;

  @NonNull
  public final TextView stickyHeaderLineOperator;

  @NonNull
  public final AppCompatImageView stripes;

  @NonNull
  public final ConstraintLayout vehicleCaution;

  @NonNull
  public final LinearLayout vehicleDetails;

  @NonNull
  public final TextView vehicleDetailsName;

  @NonNull
  public final TextView vehicleDetailsNumberplate;

  @NonNull
  public final ImageView vehicleGraphic;

  @NonNull
  public final TextView vehicleName;

  @NonNull
  public final TextView vehicleNumberplate;

  @NonNull
  public final ConstraintLayout vehicleVisual;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * it only stores the references and runs no view logic.
   */
  private InfoVehicleModalBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout capacityContainer, @NonNull Button cardAction,
      @NonNull TextView cardDetails, @NonNull TextView cardHeader, @NonNull TextView cardValue,
      @NonNull TextView cautionDetails, @NonNull TextView cautionHeader,
      @NonNull ImageView cautionIcon, @NonNull ImageView cloudBackground,
      @NonNull LinearLayout content, @NonNull LinearLayout featureCard,
      @NonNull LinearLayout featureCardContainer, @NonNull TextView featureHeader,
      @NonNull LinearLayout headerContent, @NonNull View pillBackground,
      @NonNull ProgressBar progress, @NonNull FrameLayout rootContainer,
      @NonNull NestedScrollView scroller, @NonNull MaterialCardView stickyHeader,
      @NonNull TextView stickyHeaderDestination, @NonNull TextView stickyHeaderLine,
      @NonNull TextView stickyHeaderLineOperator, @NonNull AppCompatImageView stripes,
      @NonNull ConstraintLayout vehicleCaution, @NonNull LinearLayout vehicleDetails,
      @NonNull TextView vehicleDetailsName, @NonNull TextView vehicleDetailsNumberplate,
      @NonNull ImageView vehicleGraphic, @NonNull TextView vehicleName,
      @NonNull TextView vehicleNumberplate, @NonNull ConstraintLayout vehicleVisual) {
    this.rootView = rootView;
    this.capacityContainer = capacityContainer;
    this.cardAction = cardAction;
    this.cardDetails = cardDetails;
    this.cardHeader = cardHeader;
    this.cardValue = cardValue;
    this.cautionDetails = cautionDetails;
    this.cautionHeader = cautionHeader;
    this.cautionIcon = cautionIcon;
    this.cloudBackground = cloudBackground;
    this.content = content;
    this.featureCard = featureCard;
    this.featureCardContainer = featureCardContainer;
    this.featureHeader = featureHeader;
    this.headerContent = headerContent;
    this.pillBackground = pillBackground;
    this.progress = progress;
    this.rootContainer = rootContainer;
    this.scroller = scroller;
    this.stickyHeader = stickyHeader;
    this.stickyHeaderDestination = stickyHeaderDestination;
    this.stickyHeaderLine = stickyHeaderLine;
    this.stickyHeaderLineOperator = stickyHeaderLineOperator;
    this.stripes = stripes;
    this.vehicleCaution = vehicleCaution;
    this.vehicleDetails = vehicleDetails;
    this.vehicleDetailsName = vehicleDetailsName;
    this.vehicleDetailsNumberplate = vehicleDetailsNumberplate;
    this.vehicleGraphic = vehicleGraphic;
    this.vehicleName = vehicleName;
    this.vehicleNumberplate = vehicleNumberplate;
    this.vehicleVisual = vehicleVisual;
  }

  /**
   * Returns the root handed to bind, typed as FrameLayout to narrow the ViewBinding return type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not resolved against
   * any container and the view is left detached for the caller to add.
   */
  @NonNull
  public static InfoVehicleModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with attachToParent false, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it, then binds it; passing attachToParent true with a
   * null parent ends in a NullPointerException at addView, so a parent is required whenever
   * attaching.
   */
  @NonNull
  public static InfoVehicleModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout attributes become LayoutParams for that container
    // type, but attach is always false here so the inflater returns the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.info_vehicle_modal, parent, false);
    if (attachToParent) {
      // Attaching manually after inflation keeps root pointing at the inflated view, which is what
      // bind needs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and builds the binding, or throws if any is
   * absent. For example, if both card_header and stripes were missing, the error names
   * card_header, because lookups stop at the first null. A ClassCastException results if rootView
   * is not a FrameLayout or a found view is not of its field's class.
   */
  @NonNull
  public static InfoVehicleModalBinding bind(@NonNull View rootView) {
    // Each id is set before its lookup so a missing view can be reported by name.
    int id;
    // The labeled block holds the success path; any break skips the constructor call and falls
    // through to the error report, with id still holding the failing lookup's id.
    missingId: {
      id = R.id.capacity_container;
      // findChildViewById searches only the descendants of rootView, not rootView itself, and
      // returns null when no descendant carries the id.
      LinearLayout capacityContainer = ViewBindings.findChildViewById(rootView, id);
      if (capacityContainer == null) {
        break missingId;
      }

      id = R.id.card_action;
      Button cardAction = ViewBindings.findChildViewById(rootView, id);
      if (cardAction == null) {
        break missingId;
      }

      id = R.id.card_details;
      TextView cardDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardDetails == null) {
        break missingId;
      }

      id = R.id.card_header;
      TextView cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.card_value;
      TextView cardValue = ViewBindings.findChildViewById(rootView, id);
      if (cardValue == null) {
        break missingId;
      }

      id = R.id.caution_details;
      TextView cautionDetails = ViewBindings.findChildViewById(rootView, id);
      if (cautionDetails == null) {
        break missingId;
      }

      id = R.id.caution_header;
      TextView cautionHeader = ViewBindings.findChildViewById(rootView, id);
      if (cautionHeader == null) {
        break missingId;
      }

      id = R.id.caution_icon;
      ImageView cautionIcon = ViewBindings.findChildViewById(rootView, id);
      if (cautionIcon == null) {
        break missingId;
      }

      id = R.id.cloud_background;
      ImageView cloudBackground = ViewBindings.findChildViewById(rootView, id);
      if (cloudBackground == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.feature_card;
      LinearLayout featureCard = ViewBindings.findChildViewById(rootView, id);
      if (featureCard == null) {
        break missingId;
      }

      id = R.id.feature_card_container;
      LinearLayout featureCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (featureCardContainer == null) {
        break missingId;
      }

      id = R.id.feature_header;
      TextView featureHeader = ViewBindings.findChildViewById(rootView, id);
      if (featureHeader == null) {
        break missingId;
      }

      id = R.id.header_content;
      LinearLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.pill_background;
      // Requested as View, so any view class with this id is accepted.
      View pillBackground = ViewBindings.findChildViewById(rootView, id);
      if (pillBackground == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is not searched for by id, since the child lookup would not find it; it is cast
      // directly, and this cast fails with ClassCastException before the constructor call is
      // reached.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.scroller;
      NestedScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.sticky_header;
      MaterialCardView stickyHeader = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeader == null) {
        break missingId;
      }

      id = R.id.sticky_header_destination;
      TextView stickyHeaderDestination = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderDestination == null) {
        break missingId;
      }

      id = R.id.sticky_header_line;
      TextView stickyHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderLine == null) {
        break missingId;
      }

      id = R.id.sticky_header_line_operator;
      TextView stickyHeaderLineOperator = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderLineOperator == null) {
        break missingId;
      }

      id = R.id.stripes;
      AppCompatImageView stripes = ViewBindings.findChildViewById(rootView, id);
      if (stripes == null) {
        break missingId;
      }

      id = R.id.vehicle_caution;
      ConstraintLayout vehicleCaution = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCaution == null) {
        break missingId;
      }

      id = R.id.vehicle_details;
      LinearLayout vehicleDetails = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetails == null) {
        break missingId;
      }

      id = R.id.vehicle_details_name;
      TextView vehicleDetailsName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailsName == null) {
        break missingId;
      }

      id = R.id.vehicle_details_numberplate;
      TextView vehicleDetailsNumberplate = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailsNumberplate == null) {
        break missingId;
      }

      id = R.id.vehicle_graphic;
      ImageView vehicleGraphic = ViewBindings.findChildViewById(rootView, id);
      if (vehicleGraphic == null) {
        break missingId;
      }

      id = R.id.vehicle_name;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      id = R.id.vehicle_numberplate;
      TextView vehicleNumberplate = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNumberplate == null) {
        break missingId;
      }

      id = R.id.vehicle_visual;
      ConstraintLayout vehicleVisual = ViewBindings.findChildViewById(rootView, id);
      if (vehicleVisual == null) {
        break missingId;
      }

      // Reached only when all 30 lookups returned a view; the root appears twice in the argument
      // list, once as rootView and once as rootContainer.
      return new InfoVehicleModalBinding((FrameLayout) rootView, capacityContainer, cardAction,
          cardDetails, cardHeader, cardValue, cautionDetails, cautionHeader, cautionIcon,
          cloudBackground, content, featureCard, featureCardContainer, featureHeader, headerContent,
          pillBackground, progress, rootContainer, scroller, stickyHeader, stickyHeaderDestination,
          stickyHeaderLine, stickyHeaderLineOperator, stripes, vehicleCaution, vehicleDetails,
          vehicleDetailsName, vehicleDetailsNumberplate, vehicleGraphic, vehicleName,
          vehicleNumberplate, vehicleVisual);
    }
    // getResourceName turns the numeric id into a readable name in package:type/entry form, such
    // as package:id/vehicle_visual when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resolved name, so the failure points at the layout entry that must
    // exist rather than at a line in this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
