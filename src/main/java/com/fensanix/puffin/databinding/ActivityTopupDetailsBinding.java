/*
 * Wraps the inflated top-up details layout and holds a typed, non-null reference to each of its 32
 * id-tagged child views, with the root FrameLayout kept privately. The inflate overloads build the
 * view tree from R.layout.activity_topup_details and hand it to bind. bind finds each required
 * child by id, stops at the first one that is absent, and then throws with that id's resource
 * name. Callers get the fields only through a binding built by bind, so no field is ever null.
 * Instances are immutable once built.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.features.tickets.ui.view.TopupPriceOptionsView;
import com.fensanix.puffin.R;

/**
 * Each public field is final and set once by the private constructor, so a screen changes the
 * widgets themselves rather than swapping references.
 */
public final class ActivityTopupDetailsBinding implements ViewBinding {
  /**
   * Private, so callers reach it only through getRoot. bind casts the view it is given to
   * FrameLayout and stores it here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout classGroup;

  @NonNull
  public final ImageView classIndicator;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextView className;

  @NonNull
  public final ImageView coverageChevron;

  @NonNull
  public final ImageView coverageIndicator;

  @NonNull
  public final ConstraintLayout coverageLink;

  @NonNull
  public final TextView coverageName;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout descriptionGroup;

  @NonNull
  public final ImageView descriptionIndicator;

  @NonNull
  public final LinearLayout expiryGroup;

  @NonNull
  public final ImageView expiryIndicator;

  /**
   * Looked up by id like the other children, so this is a FrameLayout inside the tree, separate
   * from the root FrameLayout.
   */
  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final TextView expiryName;

  /**
   * A ConstraintLayout helper with no drawing of its own. It is still required: if the layout
   * lacks pricing_barrier, bind fails like it would for any visible widget.
   */
  @NonNull
  public final Barrier pricingBarrier;

  /**
   * The module's own view type. findChildViewById matches only the id, so the view found under
   * pricing_options must be a TopupPriceOptionsView for the assignment in bind to succeed.
   */
  @NonNull
  public final TopupPriceOptionsView pricingOptions;

  @NonNull
  public final Button proceed;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout quantityGroup;

  @NonNull
  public final ImageView quantityIndicator;

  @NonNull
  public final TextView quantityName;

  @NonNull
  public final LinearLayout scheduleGroup;

  @NonNull
  public final ImageView scheduleIndicator;

  @NonNull
  public final TextView scheduleName;

  @NonNull
  public final ConstraintLayout topupContainer;

  @NonNull
  public final TextView topupPrice;

  @NonNull
  public final TextView topupTitle;

  @NonNull
  public final ConstraintLayout verificationGroup;

  @NonNull
  public final ImageView verificationIcon;

  @NonNull
  public final TextView verificationRequirementText;

  @NonNull
  public final TextView verificationRequirementTitle;

  private ActivityTopupDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout classGroup, @NonNull ImageView classIndicator,
      @NonNull ScrollView content, @NonNull TextView className, @NonNull ImageView coverageChevron,
      @NonNull ImageView coverageIndicator, @NonNull ConstraintLayout coverageLink,
      @NonNull TextView coverageName, @NonNull TextView description,
      @NonNull LinearLayout descriptionGroup, @NonNull ImageView descriptionIndicator,
      @NonNull LinearLayout expiryGroup, @NonNull ImageView expiryIndicator,
      @NonNull FrameLayout loading, @NonNull TextView expiryName, @NonNull Barrier pricingBarrier,
      @NonNull TopupPriceOptionsView pricingOptions, @NonNull Button proceed,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout quantityGroup,
      @NonNull ImageView quantityIndicator, @NonNull TextView quantityName,
      @NonNull LinearLayout scheduleGroup, @NonNull ImageView scheduleIndicator,
      @NonNull TextView scheduleName, @NonNull ConstraintLayout topupContainer,
      @NonNull TextView topupPrice, @NonNull TextView topupTitle,
      @NonNull ConstraintLayout verificationGroup, @NonNull ImageView verificationIcon,
      @NonNull TextView verificationRequirementText,
      @NonNull TextView verificationRequirementTitle) {
    this.rootView = rootView;
    this.classGroup = classGroup;
    this.classIndicator = classIndicator;
    this.content = content;
    this.className = className;
    this.coverageChevron = coverageChevron;
    this.coverageIndicator = coverageIndicator;
    this.coverageLink = coverageLink;
    this.coverageName = coverageName;
    this.description = description;
    this.descriptionGroup = descriptionGroup;
    this.descriptionIndicator = descriptionIndicator;
    this.expiryGroup = expiryGroup;
    this.expiryIndicator = expiryIndicator;
    this.loading = loading;
    this.expiryName = expiryName;
    this.pricingBarrier = pricingBarrier;
    this.pricingOptions = pricingOptions;
    this.proceed = proceed;
    this.progressBar = progressBar;
    this.quantityGroup = quantityGroup;
    this.quantityIndicator = quantityIndicator;
    this.quantityName = quantityName;
    this.scheduleGroup = scheduleGroup;
    this.scheduleIndicator = scheduleIndicator;
    this.scheduleName = scheduleName;
    this.topupContainer = topupContainer;
    this.topupPrice = topupPrice;
    this.topupTitle = topupTitle;
    this.verificationGroup = verificationGroup;
    this.verificationIcon = verificationIcon;
    this.verificationRequirementText = verificationRequirementText;
    this.verificationRequirementTitle = verificationRequirementTitle;
  }

  /**
   * Returns the same object that was passed to bind, now typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
   * Activities then pass getRoot to setContentView.
   */
  @NonNull
  public static ActivityTopupDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityTopupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, even when the parent is passed. That lets it build
    // layout params suited to the parent while the code below decides whether to attach.
    View root = inflater.inflate(R.layout.activity_topup_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs only after any attachment, so a missing-view failure in bind happens with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order, and that order decides which id gets reported when several
   * are missing. For example, if class_group and class_indicator are found but content is absent,
   * the block exits with id set to R.id.content. Only that name appears in the message, even if
   * later views are missing too.
   */
  @NonNull
  public static ActivityTopupDetailsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block has one normal exit, the return at its end. Every break skips that return
    // and falls through to the throw below, with id still holding the last id it was given.
    missingId: {
      id = R.id.class_group;
      // The generic return type is fixed by the variable it is assigned to. A view that has this
      // id but a different class therefore raises ClassCastException here instead of taking the
      // null branch.
      LinearLayout classGroup = ViewBindings.findChildViewById(rootView, id);
      if (classGroup == null) {
        break missingId;
      }

      id = R.id.class_indicator;
      ImageView classIndicator = ViewBindings.findChildViewById(rootView, id);
      if (classIndicator == null) {
        break missingId;
      }

      id = R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.class_name;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.coverage_chevron;
      ImageView coverageChevron = ViewBindings.findChildViewById(rootView, id);
      if (coverageChevron == null) {
        break missingId;
      }

      id = R.id.coverage_indicator;
      ImageView coverageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (coverageIndicator == null) {
        break missingId;
      }

      id = R.id.coverage_link;
      ConstraintLayout coverageLink = ViewBindings.findChildViewById(rootView, id);
      if (coverageLink == null) {
        break missingId;
      }

      id = R.id.coverage_name;
      TextView coverageName = ViewBindings.findChildViewById(rootView, id);
      if (coverageName == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_group;
      LinearLayout descriptionGroup = ViewBindings.findChildViewById(rootView, id);
      if (descriptionGroup == null) {
        break missingId;
      }

      id = R.id.description_indicator;
      ImageView descriptionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (descriptionIndicator == null) {
        break missingId;
      }

      id = R.id.expiry_group;
      LinearLayout expiryGroup = ViewBindings.findChildViewById(rootView, id);
      if (expiryGroup == null) {
        break missingId;
      }

      id = R.id.expiry_indicator;
      ImageView expiryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (expiryIndicator == null) {
        break missingId;
      }

      // Same search as its neighbours. It is placed before expiry_name, so a layout missing both
      // reports loading.
      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.expiry_name;
      TextView expiryName = ViewBindings.findChildViewById(rootView, id);
      if (expiryName == null) {
        break missingId;
      }

      id = R.id.pricing_barrier;
      Barrier pricingBarrier = ViewBindings.findChildViewById(rootView, id);
      if (pricingBarrier == null) {
        break missingId;
      }

      id = R.id.pricing_options;
      TopupPriceOptionsView pricingOptions = ViewBindings.findChildViewById(rootView, id);
      if (pricingOptions == null) {
        break missingId;
      }

      // A view with this id must be a Button, or a subclass of Button, for the assignment to
      // succeed.
      id = R.id.proceed;
      Button proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quantity_group;
      LinearLayout quantityGroup = ViewBindings.findChildViewById(rootView, id);
      if (quantityGroup == null) {
        break missingId;
      }

      id = R.id.quantity_indicator;
      ImageView quantityIndicator = ViewBindings.findChildViewById(rootView, id);
      if (quantityIndicator == null) {
        break missingId;
      }

      id = R.id.quantity_name;
      TextView quantityName = ViewBindings.findChildViewById(rootView, id);
      if (quantityName == null) {
        break missingId;
      }

      id = R.id.schedule_group;
      LinearLayout scheduleGroup = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGroup == null) {
        break missingId;
      }

      id = R.id.schedule_indicator;
      ImageView scheduleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIndicator == null) {
        break missingId;
      }

      id = R.id.schedule_name;
      TextView scheduleName = ViewBindings.findChildViewById(rootView, id);
      if (scheduleName == null) {
        break missingId;
      }

      id = R.id.topup_container;
      ConstraintLayout topupContainer = ViewBindings.findChildViewById(rootView, id);
      if (topupContainer == null) {
        break missingId;
      }

      id = R.id.topup_price;
      TextView topupPrice = ViewBindings.findChildViewById(rootView, id);
      if (topupPrice == null) {
        break missingId;
      }

      id = R.id.topup_title;
      TextView topupTitle = ViewBindings.findChildViewById(rootView, id);
      if (topupTitle == null) {
        break missingId;
      }

      id = R.id.verification_group;
      ConstraintLayout verificationGroup = ViewBindings.findChildViewById(rootView, id);
      if (verificationGroup == null) {
        break missingId;
      }

      id = R.id.verification_icon;
      ImageView verificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (verificationIcon == null) {
        break missingId;
      }

      id = R.id.verification_requirement_text;
      TextView verificationRequirementText = ViewBindings.findChildViewById(rootView, id);
      if (verificationRequirementText == null) {
        break missingId;
      }

      id = R.id.verification_requirement_title;
      TextView verificationRequirementTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationRequirementTitle == null) {
        break missingId;
      }

      // The cast of rootView happens only after all 32 children are found, so a root of the wrong
      // class is reported after any missing-id failure. The arguments must follow the
      // constructor's parameter order. Many share a type, such as topupPrice and topupTitle, so
      // swapping two of them still compiles and silently wires the wrong widget.
      return new ActivityTopupDetailsBinding((FrameLayout) rootView, classGroup, classIndicator,
          content, className, coverageChevron, coverageIndicator, coverageLink, coverageName,
          description, descriptionGroup, descriptionIndicator, expiryGroup, expiryIndicator, loading,
          expiryName,
          pricingBarrier, pricingOptions, proceed, progressBar, quantityGroup, quantityIndicator,
          quantityName, scheduleGroup, scheduleIndicator, scheduleName, topupContainer, topupPrice,
          topupTitle, verificationGroup, verificationIcon, verificationRequirementText,
          verificationRequirementTitle);
    }
    // Turns the int id into its full resource name, in package:type/entry form, so the message
    // names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. The message includes the resource name of the first required
    // view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
