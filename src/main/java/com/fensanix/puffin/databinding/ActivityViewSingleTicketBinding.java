/*
 * Gives typed, non-null access to the views of the single-ticket layout. A caller either inflates
 * that layout through one of the two inflate overloads, which then call bind, or passes an already
 * inflated root straight to bind. bind looks up each required child by id, stops at the first one
 * it cannot find and throws an exception naming that id. Otherwise it hands every view to the
 * private constructor, which stores them in final public fields. The layout's top view must be a
 * ScrollView, and getRoot returns it.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.features.tickets.ui.view.WordContainerTextureView;
import com.fensanix.puffin.R;
import com.fensanix.puffin.ui.view.PassengerClassesView;

/**
 * Instances come only from bind, because the constructor is private. Once built, every field
 * refers to a view under the same root and never changes for the life of the binding.
 */
public final class ActivityViewSingleTicketBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, exposed through getRoot; bind sets it to the same object as
   * ticketScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button activateDisplayTicket;

  @NonNull
  public final LinearLayout activateFixedDate;

  @NonNull
  public final TextView activateSchedule;

  @NonNull
  public final View countdownDivider;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView fixedDateEnd;

  @NonNull
  public final TextView fixedDateStart;

  @NonNull
  public final Button getVerifiedButton;

  @NonNull
  public final View giftDivider;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final Button giftTicket;

  @NonNull
  public final ConstraintLayout giftTicketContainer;

  @NonNull
  public final TextView giftTitle;

  @NonNull
  public final ImageView noGiftIcon;

  @NonNull
  public final ConstraintLayout noGiftTicketContainer;

  @NonNull
  public final TextView noGiftTitle;

  @NonNull
  public final TextView passengerClassPassengers;

  @NonNull
  public final PassengerClassesView passengerClasses;

  @NonNull
  public final View passengerClassesDivider;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView ticketActivationStatusExpiry;

  @NonNull
  public final TextView ticketDescription;

  @NonNull
  public final TextView ticketName;

  /**
   * Not found by id like the other fields: bind fills it with the root itself, so this field and
   * getRoot hold the same ScrollView.
   */
  @NonNull
  public final ScrollView ticketScrollView;

  @NonNull
  public final ImageView userPicture;

  @NonNull
  public final RelativeLayout verificationContainer;

  @NonNull
  public final ImageView verificationRequiredIcon;

  @NonNull
  public final TextView verificationRequiredText;

  @NonNull
  public final LinearLayout verificationRequiredWarning;

  /**
   * Filled by the last lookup in bind, so it is set only when every earlier child was found.
   */
  @NonNull
  public final WordContainerTextureView wordContainer;

  private ActivityViewSingleTicketBinding(@NonNull ScrollView rootView,
      @NonNull Button activateDisplayTicket, @NonNull LinearLayout activateFixedDate,
      @NonNull TextView activateSchedule, @NonNull View countdownDivider,
      @NonNull TextView currentTime, @NonNull TextView fixedDateEnd, @NonNull TextView fixedDateStart,
      @NonNull Button getVerifiedButton, @NonNull View giftDivider, @NonNull ImageView giftIcon,
      @NonNull Button giftTicket, @NonNull ConstraintLayout giftTicketContainer,
      @NonNull TextView giftTitle, @NonNull ImageView noGiftIcon,
      @NonNull ConstraintLayout noGiftTicketContainer, @NonNull TextView noGiftTitle,
      @NonNull TextView passengerClassPassengers, @NonNull PassengerClassesView passengerClasses,
      @NonNull View passengerClassesDivider, @NonNull ImageView qrCode,
      @NonNull TextView ticketActivationStatusExpiry, @NonNull TextView ticketDescription,
      @NonNull TextView ticketName, @NonNull ScrollView ticketScrollView,
      @NonNull ImageView userPicture, @NonNull RelativeLayout verificationContainer,
      @NonNull ImageView verificationRequiredIcon, @NonNull TextView verificationRequiredText,
      @NonNull LinearLayout verificationRequiredWarning,
      @NonNull WordContainerTextureView wordContainer) {
    this.rootView = rootView;
    this.activateDisplayTicket = activateDisplayTicket;
    this.activateFixedDate = activateFixedDate;
    this.activateSchedule = activateSchedule;
    this.countdownDivider = countdownDivider;
    this.currentTime = currentTime;
    this.fixedDateEnd = fixedDateEnd;
    this.fixedDateStart = fixedDateStart;
    this.getVerifiedButton = getVerifiedButton;
    this.giftDivider = giftDivider;
    this.giftIcon = giftIcon;
    this.giftTicket = giftTicket;
    this.giftTicketContainer = giftTicketContainer;
    this.giftTitle = giftTitle;
    this.noGiftIcon = noGiftIcon;
    this.noGiftTicketContainer = noGiftTicketContainer;
    this.noGiftTitle = noGiftTitle;
    this.passengerClassPassengers = passengerClassPassengers;
    this.passengerClasses = passengerClasses;
    this.passengerClassesDivider = passengerClassesDivider;
    this.qrCode = qrCode;
    this.ticketActivationStatusExpiry = ticketActivationStatusExpiry;
    this.ticketDescription = ticketDescription;
    this.ticketName = ticketName;
    this.ticketScrollView = ticketScrollView;
    this.userPicture = userPicture;
    this.verificationContainer = verificationContainer;
    this.verificationRequiredIcon = verificationRequiredIcon;
    this.verificationRequiredText = verificationRequiredText;
    this.verificationRequiredWarning = verificationRequiredWarning;
    this.wordContainer = wordContainer;
  }

  /**
   * Meets the ViewBinding contract with the narrower ScrollView type, so callers get the root
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The inflater then has no container to resolve the root's layout
   * attributes against, and the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityViewSingleTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewSingleTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent without attaching it. inflate with attach true would return parent instead of
    // the new root, so attaching is done separately below and bind always receives the inflated
    // root.
    View root = inflater.inflate(R.layout.activity_view_single_ticket, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewSingleTicketBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    // The labeled block gives every failed lookup one exit: break skips the constructor call and
    // lands on the throw, with id still holding the id that failed. Lookups run in this fixed
    // order, so when several children are missing only the first is named. For example, if both
    // gift_icon and qr_code are absent, the message names gift_icon.
    missingId: {
      id = R.id.activate_display_ticket;
      // findChildViewById searches only below rootView, not rootView itself. Its result takes the
      // type of the variable it is assigned to, so a view of another type under this id fails with
      // a ClassCastException instead of breaking out.
      Button activateDisplayTicket = ViewBindings.findChildViewById(rootView, id);
      if (activateDisplayTicket == null) {
        break missingId;
      }

      id = R.id.activate_fixed_date;
      LinearLayout activateFixedDate = ViewBindings.findChildViewById(rootView, id);
      if (activateFixedDate == null) {
        break missingId;
      }

      id = R.id.activate_schedule;
      TextView activateSchedule = ViewBindings.findChildViewById(rootView, id);
      if (activateSchedule == null) {
        break missingId;
      }

      id = R.id.countdown_divider;
      View countdownDivider = ViewBindings.findChildViewById(rootView, id);
      if (countdownDivider == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.fixed_date_end;
      TextView fixedDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (fixedDateEnd == null) {
        break missingId;
      }

      id = R.id.fixed_date_start;
      TextView fixedDateStart = ViewBindings.findChildViewById(rootView, id);
      if (fixedDateStart == null) {
        break missingId;
      }

      id = R.id.get_verified_button;
      Button getVerifiedButton = ViewBindings.findChildViewById(rootView, id);
      if (getVerifiedButton == null) {
        break missingId;
      }

      id = R.id.gift_divider;
      View giftDivider = ViewBindings.findChildViewById(rootView, id);
      if (giftDivider == null) {
        break missingId;
      }

      id = R.id.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.gift_ticket;
      Button giftTicket = ViewBindings.findChildViewById(rootView, id);
      if (giftTicket == null) {
        break missingId;
      }

      id = R.id.gift_ticket_container;
      ConstraintLayout giftTicketContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftTicketContainer == null) {
        break missingId;
      }

      id = R.id.gift_title;
      TextView giftTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftTitle == null) {
        break missingId;
      }

      id = R.id.no_gift_icon;
      ImageView noGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (noGiftIcon == null) {
        break missingId;
      }

      id = R.id.no_gift_ticket_container;
      ConstraintLayout noGiftTicketContainer = ViewBindings.findChildViewById(rootView, id);
      if (noGiftTicketContainer == null) {
        break missingId;
      }

      id = R.id.no_gift_title;
      TextView noGiftTitle = ViewBindings.findChildViewById(rootView, id);
      if (noGiftTitle == null) {
        break missingId;
      }

      id = R.id.passenger_class_passengers;
      TextView passengerClassPassengers = ViewBindings.findChildViewById(rootView, id);
      if (passengerClassPassengers == null) {
        break missingId;
      }

      id = R.id.passenger_classes;
      PassengerClassesView passengerClasses = ViewBindings.findChildViewById(rootView, id);
      if (passengerClasses == null) {
        break missingId;
      }

      id = R.id.passenger_classes_divider;
      View passengerClassesDivider = ViewBindings.findChildViewById(rootView, id);
      if (passengerClassesDivider == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.ticket_activation_status_expiry;
      TextView ticketActivationStatusExpiry = ViewBindings.findChildViewById(rootView, id);
      if (ticketActivationStatusExpiry == null) {
        break missingId;
      }

      id = R.id.ticket_description;
      TextView ticketDescription = ViewBindings.findChildViewById(rootView, id);
      if (ticketDescription == null) {
        break missingId;
      }

      id = R.id.ticket_name;
      TextView ticketName = ViewBindings.findChildViewById(rootView, id);
      if (ticketName == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, because findChildViewById never looks at the
      // root. The cast throws ClassCastException if the layout's top view is not a ScrollView, and
      // no id is reported in that case.
      ScrollView ticketScrollView = (ScrollView) rootView;

      id = R.id.user_picture;
      ImageView userPicture = ViewBindings.findChildViewById(rootView, id);
      if (userPicture == null) {
        break missingId;
      }

      id = R.id.verification_container;
      RelativeLayout verificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (verificationContainer == null) {
        break missingId;
      }

      id = R.id.verification_required_icon;
      ImageView verificationRequiredIcon = ViewBindings.findChildViewById(rootView, id);
      if (verificationRequiredIcon == null) {
        break missingId;
      }

      id = R.id.verification_required_text;
      TextView verificationRequiredText = ViewBindings.findChildViewById(rootView, id);
      if (verificationRequiredText == null) {
        break missingId;
      }

      id = R.id.verification_required_warning;
      LinearLayout verificationRequiredWarning = ViewBindings.findChildViewById(rootView, id);
      if (verificationRequiredWarning == null) {
        break missingId;
      }

      id = R.id.word_container;
      WordContainerTextureView wordContainer = ViewBindings.findChildViewById(rootView, id);
      if (wordContainer == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. The same root is cast again for the private
      // rootView field, so rootView and ticketScrollView are one object.
      return new ActivityViewSingleTicketBinding((ScrollView) rootView, activateDisplayTicket,
          activateFixedDate, activateSchedule, countdownDivider, currentTime, fixedDateEnd,
          fixedDateStart, getVerifiedButton, giftDivider, giftIcon, giftTicket,
          giftTicketContainer, giftTitle, noGiftIcon, noGiftTicketContainer, noGiftTitle,
          passengerClassPassengers, passengerClasses, passengerClassesDivider, qrCode,
          ticketActivationStatusExpiry, ticketDescription, ticketName, ticketScrollView, userPicture,
          verificationContainer, verificationRequiredIcon, verificationRequiredText,
          verificationRequiredWarning, wordContainer);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry, so
    // the message shows the layout id and not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned half-bound: the exception means the layout lacks a view this binding
    // requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
