/*
 * Wraps the inflated fragment_voucher_gift view tree in an object whose final fields point at its
 * ten id-bearing views, so callers avoid repeated lookups. Both inflate overloads pass their
 * result to bind. bind looks the views up one by one and either builds the binding or throws,
 * naming the first id it could not find. The root must be a ScrollView. Every field is set once in
 * the private constructor, so instances come only from bind.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of fragment_voucher_gift that have an id.
 */
public final class FragmentVoucherGiftBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView giftHeader;

  @NonNull
  public final TextView ticketTitle;

  @NonNull
  public final TextView giftSubtext;

  @NonNull
  public final RadioGroup giftOptions;

  @NonNull
  public final RadioButton giftForMe;

  @NonNull
  public final RadioButton giftForSomeoneElse;

  @NonNull
  public final LinearLayout recipientContainer;

  @NonNull
  public final EditText recipientEmail;

  @NonNull
  public final TextView giftTip;

  @NonNull
  public final Button convertButton;

  /**
   * Private so that bind, after checking every view, is the only way to create an instance; the
   * arguments are stored as given.
   */
  private FragmentVoucherGiftBinding(@NonNull ScrollView rootView, @NonNull TextView giftHeader, @NonNull TextView ticketTitle, @NonNull TextView giftSubtext, @NonNull RadioGroup giftOptions, @NonNull RadioButton giftForMe, @NonNull RadioButton giftForSomeoneElse, @NonNull LinearLayout recipientContainer, @NonNull EditText recipientEmail, @NonNull TextView giftTip, @NonNull Button convertButton) {
    this.rootView = rootView;
    this.giftHeader = giftHeader;
    this.ticketTitle = ticketTitle;
    this.giftSubtext = giftSubtext;
    this.giftOptions = giftOptions;
    this.giftForMe = giftForMe;
    this.giftForSomeoneElse = giftForSomeoneElse;
    this.recipientContainer = recipientContainer;
    this.recipientEmail = recipientEmail;
    this.giftTip = giftTip;
    this.convertButton = convertButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoucherGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not taken
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoucherGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, because with true it would return parent instead of the
    // inflated root and bind would receive the wrong view. Attaching is done by hand afterwards,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_voucher_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoucherGiftBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and reassigned before each lookup, so after a break it
    // still holds the id whose view was missing.
    int id;
    // Any break leaves this block early and falls through to the throw below; finishing all ten
    // lookups returns instead. Lookups run in field order, so if gift_header and convert_button
    // were both absent, only gift_header would be reported.
    missingId: {
      id = R.id.gift_header;
      TextView giftHeader = ViewBindings.findChildViewById(rootView, id);
      if (giftHeader == null) {
        break missingId;
      }

      id = R.id.ticket_title;
      TextView ticketTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitle == null) {
        break missingId;
      }

      id = R.id.gift_subtext;
      TextView giftSubtext = ViewBindings.findChildViewById(rootView, id);
      if (giftSubtext == null) {
        break missingId;
      }

      id = R.id.gift_options;
      RadioGroup giftOptions = ViewBindings.findChildViewById(rootView, id);
      if (giftOptions == null) {
        break missingId;
      }

      id = R.id.gift_for_me;
      RadioButton giftForMe = ViewBindings.findChildViewById(rootView, id);
      if (giftForMe == null) {
        break missingId;
      }

      id = R.id.gift_for_someone_else;
      RadioButton giftForSomeoneElse = ViewBindings.findChildViewById(rootView, id);
      if (giftForSomeoneElse == null) {
        break missingId;
      }

      id = R.id.recipient_container;
      LinearLayout recipientContainer = ViewBindings.findChildViewById(rootView, id);
      if (recipientContainer == null) {
        break missingId;
      }

      id = R.id.recipient_email;
      EditText recipientEmail = ViewBindings.findChildViewById(rootView, id);
      if (recipientEmail == null) {
        break missingId;
      }

      id = R.id.gift_tip;
      TextView giftTip = ViewBindings.findChildViewById(rootView, id);
      if (giftTip == null) {
        break missingId;
      }

      id = R.id.convert_button;
      Button convertButton = ViewBindings.findChildViewById(rootView, id);
      if (convertButton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type raises
      // ClassCastException here.
      return new FragmentVoucherGiftBinding((ScrollView) rootView, giftHeader, ticketTitle, giftSubtext, giftOptions, giftForMe, giftForSomeoneElse, recipientContainer, recipientEmail, giftTip, convertButton);
    }
    // Turns the numeric id into its resource name so the exception message points to the layout
    // entry that lacks the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
