/*
 * Wraps the list_topup layout in a holder object that exposes its child views as typed final
 * fields. Callers either inflate the layout through one of the inflate overloads, which forward to
 * bind, or pass a view that is already inflated straight to bind. bind looks up every child by
 * resource id in a fixed order. Only when all are found does it call the private constructor, so a
 * returned instance never carries a null field. The first id that cannot be found makes bind throw
 * a NullPointerException naming that resource, and the root must be a ConstraintLayout for the
 * final cast to succeed.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.puffin.R;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds references only: it adds no listeners and keeps no state besides the views, so one
 * instance belongs to one inflated root and stays tied to it.
 */
public final class ListTopupBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed through getRoot as a ConstraintLayout rather than
   * a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each section (class, coverage, description, expiry, operator, quantity, schedule) is held as a
   * Barrier, a Group, an indicator ImageView and a text view, while title has only a Barrier and a
   * text view. In ConstraintLayout, a Group switches the visibility of the views it references
   * together, and a Barrier sits at the outer edge of the views it references.
   */
  @NonNull
  public final Barrier classBarrier;

  @NonNull
  public final Group classGroup;

  @NonNull
  public final ImageView classIndicator;

  @NonNull
  public final TextView className;

  @NonNull
  public final Barrier coverageBarrier;

  @NonNull
  public final Group coverageGroup;

  @NonNull
  public final ImageView coverageIndicator;

  @NonNull
  public final TextView coverageName;

  @NonNull
  public final TextView description;

  @NonNull
  public final Barrier descriptionBarrier;

  @NonNull
  public final Group descriptionGroup;

  @NonNull
  public final ImageView descriptionIndicator;

  @NonNull
  public final TextView expiry;

  @NonNull
  public final Barrier expiryBarrier;

  @NonNull
  public final Group expiryGroup;

  @NonNull
  public final ImageView expiryIndicator;

  @NonNull
  public final Barrier operatorBarrier;

  @NonNull
  public final Group operatorGroup;

  @NonNull
  public final ImageView operatorIndicator;

  @NonNull
  public final TextView operatorName;

  /**
   * A FlexboxLayout, so its children wrap onto new lines as space runs out; nothing in this class
   * adds children to it.
   */
  @NonNull
  public final FlexboxLayout priceContainer;

  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final Barrier quantityBarrier;

  @NonNull
  public final Group quantityGroup;

  @NonNull
  public final ImageView quantityIndicator;

  @NonNull
  public final TextView schedule;

  @NonNull
  public final Barrier scheduleBarrier;

  @NonNull
  public final Group scheduleGroup;

  @NonNull
  public final ImageView scheduleIndicator;

  @NonNull
  public final TextView title;

  @NonNull
  public final Barrier titleBarrier;

  /**
   * Typed as a ConstraintLayout, not a constraint Group, so it is a real container in the
   * hierarchy; the verification icon and texts below are still looked up from the root, not from
   * this view.
   */
  @NonNull
  public final ConstraintLayout verificationGroup;

  @NonNull
  public final ImageView verificationIcon;

  @NonNull
  public final TextView verificationRequirementText;

  @NonNull
  public final TextView verificationRequirementTitle;

  /**
   * Private, so bind is the only way to build an instance. Arguments are stored as given and must
   * arrive in the exact parameter order, since most share a type and a swap would still compile.
   */
  private ListTopupBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier classBarrier,
      @NonNull Group classGroup, @NonNull ImageView classIndicator, @NonNull TextView className,
      @NonNull Barrier coverageBarrier, @NonNull Group coverageGroup,
      @NonNull ImageView coverageIndicator, @NonNull TextView coverageName,
      @NonNull TextView description, @NonNull Barrier descriptionBarrier,
      @NonNull Group descriptionGroup, @NonNull ImageView descriptionIndicator,
      @NonNull TextView expiry, @NonNull Barrier expiryBarrier, @NonNull Group expiryGroup,
      @NonNull ImageView expiryIndicator, @NonNull Barrier operatorBarrier,
      @NonNull Group operatorGroup, @NonNull ImageView operatorIndicator,
      @NonNull TextView operatorName, @NonNull FlexboxLayout priceContainer,
      @NonNull Button purchaseButton, @NonNull TextView quantity, @NonNull Barrier quantityBarrier,
      @NonNull Group quantityGroup, @NonNull ImageView quantityIndicator,
      @NonNull TextView schedule, @NonNull Barrier scheduleBarrier, @NonNull Group scheduleGroup,
      @NonNull ImageView scheduleIndicator, @NonNull TextView title,
      @NonNull Barrier titleBarrier, @NonNull ConstraintLayout verificationGroup,
      @NonNull ImageView verificationIcon, @NonNull TextView verificationRequirementText,
      @NonNull TextView verificationRequirementTitle) {
    this.rootView = rootView;
    this.classBarrier = classBarrier;
    this.classGroup = classGroup;
    this.classIndicator = classIndicator;
    this.className = className;
    this.coverageBarrier = coverageBarrier;
    this.coverageGroup = coverageGroup;
    this.coverageIndicator = coverageIndicator;
    this.coverageName = coverageName;
    this.description = description;
    this.descriptionBarrier = descriptionBarrier;
    this.descriptionGroup = descriptionGroup;
    this.descriptionIndicator = descriptionIndicator;
    this.expiry = expiry;
    this.expiryBarrier = expiryBarrier;
    this.expiryGroup = expiryGroup;
    this.expiryIndicator = expiryIndicator;
    this.operatorBarrier = operatorBarrier;
    this.operatorGroup = operatorGroup;
    this.operatorIndicator = operatorIndicator;
    this.operatorName = operatorName;
    this.priceContainer = priceContainer;
    this.purchaseButton = purchaseButton;
    this.quantity = quantity;
    this.quantityBarrier = quantityBarrier;
    this.quantityGroup = quantityGroup;
    this.quantityIndicator = quantityIndicator;
    this.schedule = schedule;
    this.scheduleBarrier = scheduleBarrier;
    this.scheduleGroup = scheduleGroup;
    this.scheduleIndicator = scheduleIndicator;
    this.title = title;
    this.titleBarrier = titleBarrier;
    this.verificationGroup = verificationGroup;
    this.verificationIcon = verificationIcon;
    this.verificationRequirementText = verificationRequirementText;
    this.verificationRequirementTitle = verificationRequirementTitle;
  }

  /**
   * Returns the view passed to bind, so after inflate with attachToParent false this is the view
   * the caller must add to a parent itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params built from a
   * parent; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ListTopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls addView
   * on it directly.
   */
  @NonNull
  public static ListTopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params that
    // match the parent type. With attach true, LayoutInflater would return the parent instead of
    // the new root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.list_topup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws only after the root has
    // already been attached to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all required ids and whose own class is
   * ConstraintLayout; it performs no inflation itself.
   */
  @NonNull
  public static ListTopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The labeled block is the error path: any break skips the return and falls through to the
    // throw, while id still holds the resource id of the lookup that failed.
    missingId: {
      // id is assigned before each lookup, never after, which is what lets the code after the
      // block report the right name.
      id = R.id.class_barrier;
      Barrier classBarrier = ViewBindings.findChildViewById(rootView, id);
      // Children are checked in this fixed order and the first null wins, so if both class_group
      // and title are absent only class_group is reported.
      if (classBarrier == null) {
        break missingId;
      }

      id = R.id.class_group;
      Group classGroup = ViewBindings.findChildViewById(rootView, id);
      if (classGroup == null) {
        break missingId;
      }

      id = R.id.class_indicator;
      ImageView classIndicator = ViewBindings.findChildViewById(rootView, id);
      if (classIndicator == null) {
        break missingId;
      }

      id = R.id.class_name;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.coverage_barrier;
      Barrier coverageBarrier = ViewBindings.findChildViewById(rootView, id);
      if (coverageBarrier == null) {
        break missingId;
      }

      id = R.id.coverage_group;
      Group coverageGroup = ViewBindings.findChildViewById(rootView, id);
      if (coverageGroup == null) {
        break missingId;
      }

      id = R.id.coverage_indicator;
      ImageView coverageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (coverageIndicator == null) {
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

      id = R.id.description_barrier;
      Barrier descriptionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBarrier == null) {
        break missingId;
      }

      id = R.id.description_group;
      Group descriptionGroup = ViewBindings.findChildViewById(rootView, id);
      if (descriptionGroup == null) {
        break missingId;
      }

      id = R.id.description_indicator;
      ImageView descriptionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (descriptionIndicator == null) {
        break missingId;
      }

      id = R.id.expiry;
      TextView expiry = ViewBindings.findChildViewById(rootView, id);
      if (expiry == null) {
        break missingId;
      }

      id = R.id.expiry_barrier;
      Barrier expiryBarrier = ViewBindings.findChildViewById(rootView, id);
      if (expiryBarrier == null) {
        break missingId;
      }

      id = R.id.expiry_group;
      Group expiryGroup = ViewBindings.findChildViewById(rootView, id);
      if (expiryGroup == null) {
        break missingId;
      }

      id = R.id.expiry_indicator;
      ImageView expiryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (expiryIndicator == null) {
        break missingId;
      }

      id = R.id.operator_barrier;
      Barrier operatorBarrier = ViewBindings.findChildViewById(rootView, id);
      if (operatorBarrier == null) {
        break missingId;
      }

      id = R.id.operator_group;
      Group operatorGroup = ViewBindings.findChildViewById(rootView, id);
      if (operatorGroup == null) {
        break missingId;
      }

      id = R.id.operator_indicator;
      ImageView operatorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (operatorIndicator == null) {
        break missingId;
      }

      id = R.id.operator_name;
      TextView operatorName = ViewBindings.findChildViewById(rootView, id);
      if (operatorName == null) {
        break missingId;
      }

      id = R.id.price_container;
      FlexboxLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout has no price_container, the twenty lookups above succeed, id is set
      // to R.id.price_container, this check breaks out, and the exception message ends with that
      // id's full resource name.
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.quantity_barrier;
      Barrier quantityBarrier = ViewBindings.findChildViewById(rootView, id);
      if (quantityBarrier == null) {
        break missingId;
      }

      id = R.id.quantity_group;
      Group quantityGroup = ViewBindings.findChildViewById(rootView, id);
      if (quantityGroup == null) {
        break missingId;
      }

      id = R.id.quantity_indicator;
      ImageView quantityIndicator = ViewBindings.findChildViewById(rootView, id);
      if (quantityIndicator == null) {
        break missingId;
      }

      id = R.id.schedule;
      TextView schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.schedule_barrier;
      Barrier scheduleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (scheduleBarrier == null) {
        break missingId;
      }

      id = R.id.schedule_group;
      Group scheduleGroup = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGroup == null) {
        break missingId;
      }

      id = R.id.schedule_indicator;
      ImageView scheduleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_barrier;
      Barrier titleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (titleBarrier == null) {
        break missingId;
      }

      id = R.id.verification_group;
      // The lookup is generic and casts to the declared type, so a view with this id that is not a
      // ConstraintLayout causes a ClassCastException here rather than the missing-view exception.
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

      // Reached only when every lookup returned non-null. The cast of rootView is unchecked at
      // compile time and throws ClassCastException if the layout's root is of another type.
      return new ListTopupBinding((ConstraintLayout) rootView, classBarrier, classGroup,
          classIndicator, className, coverageBarrier, coverageGroup, coverageIndicator, coverageName,
          description, descriptionBarrier, descriptionGroup, descriptionIndicator, expiry,
          expiryBarrier, expiryGroup, expiryIndicator, operatorBarrier, operatorGroup,
          operatorIndicator, operatorName, priceContainer, purchaseButton, quantity, quantityBarrier,
          quantityGroup, quantityIndicator, schedule, scheduleBarrier, scheduleGroup,
          scheduleIndicator, title, titleBarrier, verificationGroup, verificationIcon,
          verificationRequirementText, verificationRequirementTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps the @NonNull return honest, and callers
    // never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
