/*
 * Binds activity_checkout: inflate builds the layout and hands its root to bind, which looks up 39
 * views by id in field order and calls the private constructor only when all are found, so each
 * public field of a built binding holds a view. The first lookup that returns null ends the search
 * and its id is reported by resource name in a NullPointerException. Callers read the views from
 * the public final fields and the root LinearLayout from getRoot.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.view.PassengerEditText;
import com.fensanix.puffin.R;

/**
 * Holds the views of activity_checkout that have an id.
 */
public final class ActivityCheckoutBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the view given to bind, cast to LinearLayout there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first, so a layout holding none of these ids reports progress_bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout loggedOutContainer;

  /**
   * The signed-out title and price are views apart from ticketTitle and ticketPrice below; bind
   * requires both pairs, and nothing here copies text between them.
   */
  @NonNull
  public final TextView signedoutTicketTitle;

  @NonNull
  public final TextView signedoutTicketPrice;

  @NonNull
  public final Button signin;

  @NonNull
  public final Button register;

  /**
   * Typed ScrollView while loggedOutContainer is a LinearLayout; the lookup result is cast to the
   * field type on assignment, so this id on a view of another class throws ClassCastException, not
   * the missing-view error.
   */
  @NonNull
  public final ScrollView loggedInContainer;

  @NonNull
  public final TextView ticketTitle;

  @NonNull
  public final TextView ticketPriceOriginal;

  @NonNull
  public final TextView ticketPrice;

  /**
   * The group and its two RadioButtons are bound separately; each lookup searches every depth
   * below the root, so the buttons are found wherever they sit.
   */
  @NonNull
  public final RadioGroup giftOption;

  @NonNull
  public final RadioButton giftOptionSelf;

  @NonNull
  public final RadioButton giftOptionOther;

  @NonNull
  public final LinearLayout giftGroup;

  /**
   * A plain EditText, unlike discountInput, so only platform EditText methods are reachable
   * through this field.
   */
  @NonNull
  public final EditText giftRecipient;

  @NonNull
  public final LinearLayout discountContainer;

  @NonNull
  public final TextView addDiscountCode;

  @NonNull
  public final LinearLayout discountCodeContainer;

  @NonNull
  public final ImageView discountCross;

  @NonNull
  public final TextView discountTitle;

  @NonNull
  public final TextView discountDescription;

  @NonNull
  public final Button deleteDiscount;

  @NonNull
  public final LinearLayout discountInputContainer;

  @NonNull
  public final TextView discountInputTitle;

  @NonNull
  public final LinearLayout discountInputGroup;

  /**
   * Typed as the framework's PassengerEditText, so the view carrying discount_input must be that
   * class or a subclass.
   */
  @NonNull
  public final PassengerEditText discountInput;

  @NonNull
  public final Button discountInputApply;

  /**
   * A ProgressBar apart from progressBar at the top and cardProgress below, each bound by its own
   * id.
   */
  @NonNull
  public final ProgressBar discountProgress;

  @NonNull
  public final TextView discountInputError;

  @NonNull
  public final LinearLayout termsContainer;

  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final ProgressBar cardProgress;

  @NonNull
  public final LinearLayout cardGroup;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardSummary;

  @NonNull
  public final Button changePayment;

  @NonNull
  public final Button addPayment;

  /**
   * The last field; bind looks it up last, so reaching the constructor means all 39 lookups
   * returned views.
   */
  @NonNull
  public final Button confirmPurchase;

  /**
   * Private, so bind is the only way to build a binding; it stores each argument in the field of
   * the same name and checks nothing itself.
   */
  private ActivityCheckoutBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar, @NonNull LinearLayout loggedOutContainer, @NonNull TextView signedoutTicketTitle, @NonNull TextView signedoutTicketPrice, @NonNull Button signin, @NonNull Button register, @NonNull ScrollView loggedInContainer, @NonNull TextView ticketTitle, @NonNull TextView ticketPriceOriginal, @NonNull TextView ticketPrice, @NonNull RadioGroup giftOption, @NonNull RadioButton giftOptionSelf, @NonNull RadioButton giftOptionOther, @NonNull LinearLayout giftGroup, @NonNull EditText giftRecipient, @NonNull LinearLayout discountContainer, @NonNull TextView addDiscountCode, @NonNull LinearLayout discountCodeContainer, @NonNull ImageView discountCross, @NonNull TextView discountTitle, @NonNull TextView discountDescription, @NonNull Button deleteDiscount, @NonNull LinearLayout discountInputContainer, @NonNull TextView discountInputTitle, @NonNull LinearLayout discountInputGroup, @NonNull PassengerEditText discountInput, @NonNull Button discountInputApply, @NonNull ProgressBar discountProgress, @NonNull TextView discountInputError, @NonNull LinearLayout termsContainer, @NonNull CheckBox termsCheckbox, @NonNull TextView termsText, @NonNull ProgressBar cardProgress, @NonNull LinearLayout cardGroup, @NonNull ImageView cardIcon, @NonNull TextView cardSummary, @NonNull Button changePayment, @NonNull Button addPayment, @NonNull Button confirmPurchase) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.loggedOutContainer = loggedOutContainer;
    this.signedoutTicketTitle = signedoutTicketTitle;
    this.signedoutTicketPrice = signedoutTicketPrice;
    this.signin = signin;
    this.register = register;
    this.loggedInContainer = loggedInContainer;
    this.ticketTitle = ticketTitle;
    this.ticketPriceOriginal = ticketPriceOriginal;
    this.ticketPrice = ticketPrice;
    this.giftOption = giftOption;
    this.giftOptionSelf = giftOptionSelf;
    this.giftOptionOther = giftOptionOther;
    this.giftGroup = giftGroup;
    this.giftRecipient = giftRecipient;
    this.discountContainer = discountContainer;
    this.addDiscountCode = addDiscountCode;
    this.discountCodeContainer = discountCodeContainer;
    this.discountCross = discountCross;
    this.discountTitle = discountTitle;
    this.discountDescription = discountDescription;
    this.deleteDiscount = deleteDiscount;
    this.discountInputContainer = discountInputContainer;
    this.discountInputTitle = discountInputTitle;
    this.discountInputGroup = discountInputGroup;
    this.discountInput = discountInput;
    this.discountInputApply = discountInputApply;
    this.discountProgress = discountProgress;
    this.discountInputError = discountInputError;
    this.termsContainer = termsContainer;
    this.termsCheckbox = termsCheckbox;
    this.termsText = termsText;
    this.cardProgress = cardProgress;
    this.cardGroup = cardGroup;
    this.cardIcon = cardIcon;
    this.cardSummary = cardSummary;
    this.changePayment = changePayment;
    this.addPayment = addPayment;
    this.confirmPurchase = confirmPurchase;
  }

  /**
   * Narrows ViewBinding's View return to LinearLayout, so callers get the typed root without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root's layout_ attributes are not resolved against one, and
   * nothing is attached.
   */
  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root layout params from that
    // parent without adding it; the addView below adds it only on request, and throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any root whose subtree holds these ids; ViewBindings.findChildViewById searches only
   * below rootView, so the root never matches, and a root that is not a ViewGroup fails on the
   * first id.
   */
  @NonNull
  public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that failed.
    int id;
    // Each break jumps past the remaining lookups and the return to the code after this block; the
    // block is left normally only by the return.
    missingId: {
      // Order follows the fields; with both signin and confirm_purchase missing, only signin, the
      // earlier, is reported.
      id = R.id.progress_bar;
      // If an id occurs on more than one view, the first found, by child order then depth first,
      // is bound.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.logged_out_container;
      LinearLayout loggedOutContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutContainer == null) {
        break missingId;
      }

      id = R.id.signedout_ticket_title;
      TextView signedoutTicketTitle = ViewBindings.findChildViewById(rootView, id);
      if (signedoutTicketTitle == null) {
        break missingId;
      }

      id = R.id.signedout_ticket_price;
      TextView signedoutTicketPrice = ViewBindings.findChildViewById(rootView, id);
      if (signedoutTicketPrice == null) {
        break missingId;
      }

      id = R.id.signin;
      Button signin = ViewBindings.findChildViewById(rootView, id);
      if (signin == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.logged_in_container;
      ScrollView loggedInContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggedInContainer == null) {
        break missingId;
      }

      id = R.id.ticket_title;
      TextView ticketTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitle == null) {
        break missingId;
      }

      id = R.id.ticket_price_original;
      TextView ticketPriceOriginal = ViewBindings.findChildViewById(rootView, id);
      if (ticketPriceOriginal == null) {
        break missingId;
      }

      id = R.id.ticket_price;
      TextView ticketPrice = ViewBindings.findChildViewById(rootView, id);
      if (ticketPrice == null) {
        break missingId;
      }

      id = R.id.gift_option;
      RadioGroup giftOption = ViewBindings.findChildViewById(rootView, id);
      if (giftOption == null) {
        break missingId;
      }

      id = R.id.gift_option_self;
      RadioButton giftOptionSelf = ViewBindings.findChildViewById(rootView, id);
      if (giftOptionSelf == null) {
        break missingId;
      }

      id = R.id.gift_option_other;
      RadioButton giftOptionOther = ViewBindings.findChildViewById(rootView, id);
      if (giftOptionOther == null) {
        break missingId;
      }

      id = R.id.gift_group;
      LinearLayout giftGroup = ViewBindings.findChildViewById(rootView, id);
      if (giftGroup == null) {
        break missingId;
      }

      id = R.id.gift_recipient;
      EditText giftRecipient = ViewBindings.findChildViewById(rootView, id);
      if (giftRecipient == null) {
        break missingId;
      }

      id = R.id.discount_container;
      LinearLayout discountContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountContainer == null) {
        break missingId;
      }

      id = R.id.add_discount_code;
      TextView addDiscountCode = ViewBindings.findChildViewById(rootView, id);
      if (addDiscountCode == null) {
        break missingId;
      }

      id = R.id.discount_code_container;
      LinearLayout discountCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountCodeContainer == null) {
        break missingId;
      }

      id = R.id.discount_cross;
      ImageView discountCross = ViewBindings.findChildViewById(rootView, id);
      if (discountCross == null) {
        break missingId;
      }

      id = R.id.discount_title;
      TextView discountTitle = ViewBindings.findChildViewById(rootView, id);
      if (discountTitle == null) {
        break missingId;
      }

      id = R.id.discount_description;
      TextView discountDescription = ViewBindings.findChildViewById(rootView, id);
      if (discountDescription == null) {
        break missingId;
      }

      id = R.id.delete_discount;
      Button deleteDiscount = ViewBindings.findChildViewById(rootView, id);
      if (deleteDiscount == null) {
        break missingId;
      }

      id = R.id.discount_input_container;
      LinearLayout discountInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountInputContainer == null) {
        break missingId;
      }

      id = R.id.discount_input_title;
      TextView discountInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (discountInputTitle == null) {
        break missingId;
      }

      id = R.id.discount_input_group;
      LinearLayout discountInputGroup = ViewBindings.findChildViewById(rootView, id);
      if (discountInputGroup == null) {
        break missingId;
      }

      id = R.id.discount_input;
      // The result is cast to PassengerEditText on assignment; a view of another class with this
      // id throws ClassCastException here instead of reaching the break.
      PassengerEditText discountInput = ViewBindings.findChildViewById(rootView, id);
      if (discountInput == null) {
        break missingId;
      }

      id = R.id.discount_input_apply;
      Button discountInputApply = ViewBindings.findChildViewById(rootView, id);
      if (discountInputApply == null) {
        break missingId;
      }

      id = R.id.discount_progress;
      ProgressBar discountProgress = ViewBindings.findChildViewById(rootView, id);
      if (discountProgress == null) {
        break missingId;
      }

      id = R.id.discount_input_error;
      TextView discountInputError = ViewBindings.findChildViewById(rootView, id);
      if (discountInputError == null) {
        break missingId;
      }

      id = R.id.terms_container;
      LinearLayout termsContainer = ViewBindings.findChildViewById(rootView, id);
      if (termsContainer == null) {
        break missingId;
      }

      // Worked case: a layout without terms_checkbox passes the 30 lookups before this, breaks
      // here with id equal to R.id.terms_checkbox, and the message names it in the
      // package:id/terms_checkbox form.
      id = R.id.terms_checkbox;
      CheckBox termsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckbox == null) {
        break missingId;
      }

      id = R.id.terms_text;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.card_progress;
      ProgressBar cardProgress = ViewBindings.findChildViewById(rootView, id);
      if (cardProgress == null) {
        break missingId;
      }

      id = R.id.card_group;
      LinearLayout cardGroup = ViewBindings.findChildViewById(rootView, id);
      if (cardGroup == null) {
        break missingId;
      }

      id = R.id.card_icon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_summary;
      TextView cardSummary = ViewBindings.findChildViewById(rootView, id);
      if (cardSummary == null) {
        break missingId;
      }

      id = R.id.change_payment;
      Button changePayment = ViewBindings.findChildViewById(rootView, id);
      if (changePayment == null) {
        break missingId;
      }

      id = R.id.add_payment;
      Button addPayment = ViewBindings.findChildViewById(rootView, id);
      if (addPayment == null) {
        break missingId;
      }

      // The 39th lookup; passing it leads straight to the return.
      id = R.id.confirm_purchase;
      Button confirmPurchase = ViewBindings.findChildViewById(rootView, id);
      if (confirmPurchase == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup, so a root of another type
      // throws ClassCastException and never the missing-view error.
      return new ActivityCheckoutBinding((LinearLayout) rootView, progressBar, loggedOutContainer, signedoutTicketTitle, signedoutTicketPrice, signin, register, loggedInContainer, ticketTitle, ticketPriceOriginal, ticketPrice, giftOption, giftOptionSelf, giftOptionOther, giftGroup, giftRecipient, discountContainer, addDiscountCode, discountCodeContainer, discountCross, discountTitle, discountDescription, deleteDiscount, discountInputContainer, discountInputTitle, discountInputGroup, discountInput, discountInputApply, discountProgress, discountInputError, termsContainer, termsCheckbox, termsText, cardProgress, cardGroup, cardIcon, cardSummary, changePayment, addPayment, confirmPurchase);
    }
    // getResourceName gives the package:type/entry form, so the message shows the id's name rather
    // than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
