/*
 * Binds the list_topups_category row, a ConstraintLayout that holds a slice image, a ticket logo,
 * a category name and logo, a heading Barrier, a description and an arrow. bind treats the root
 * itself as the background view and resolves the other seven children by id, in order. The first
 * child that is missing makes bind throw a NullPointerException that names it, so no partly filled
 * binding is ever returned. Both inflate overloads inflate the layout and end in bind. The
 * background field and getRoot therefore give the same object.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_topups_category that have an id.
 */
public final class ListTopupsCategoryBinding implements ViewBinding {
  /**
   * Same object as background. This copy exists to back getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the root view itself rather than found by a lookup, so it can never be missing.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final ImageView slice;

  @NonNull
  public final ImageView ticketLogo;

  @NonNull
  public final TextView topupCategoryName;

  @NonNull
  public final ImageView topupCategoryLogo;

  /**
   * A ConstraintLayout Barrier is a View subclass, so it is found and checked like any other child
   * even though it draws nothing.
   */
  @NonNull
  public final Barrier topupCategoryHeadingBarrier;

  @NonNull
  public final TextView topupCategoryDescription;

  @NonNull
  public final ImageView topupCategoryArrow;

  private ListTopupsCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout background, @NonNull ImageView slice, @NonNull ImageView ticketLogo, @NonNull TextView topupCategoryName, @NonNull ImageView topupCategoryLogo, @NonNull Barrier topupCategoryHeadingBarrier, @NonNull TextView topupCategoryDescription, @NonNull ImageView topupCategoryArrow) {
    this.rootView = rootView;
    this.background = background;
    this.slice = slice;
    this.ticketLogo = ticketLogo;
    this.topupCategoryName = topupCategoryName;
    this.topupCategoryLogo = topupCategoryLogo;
    this.topupCategoryHeadingBarrier = topupCategoryHeadingBarrier;
    this.topupCategoryDescription = topupCategoryDescription;
    this.topupCategoryArrow = topupCategoryArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTopupsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, which returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTopupsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. attachToParent is honoured only by the manual addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_topups_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTopupsCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast once here. If it is not a ConstraintLayout, this throws
      // ClassCastException before any lookup runs and before id is assigned.
      ConstraintLayout background = (ConstraintLayout) rootView;

      // Lookups start with slice. Each one updates id, so a break reports the first missing child;
      // for example, a missing topup_category_logo leaves id as R.id.topup_category_logo and skips
      // the barrier, description and arrow.
      id = R.id.slice;
      ImageView slice = ViewBindings.findChildViewById(rootView, id);
      if (slice == null) {
        break missingId;
      }

      id = R.id.ticket_logo;
      ImageView ticketLogo = ViewBindings.findChildViewById(rootView, id);
      if (ticketLogo == null) {
        break missingId;
      }

      id = R.id.topup_category_name;
      TextView topupCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (topupCategoryName == null) {
        break missingId;
      }

      id = R.id.topup_category_logo;
      ImageView topupCategoryLogo = ViewBindings.findChildViewById(rootView, id);
      if (topupCategoryLogo == null) {
        break missingId;
      }

      id = R.id.topup_category_heading_barrier;
      Barrier topupCategoryHeadingBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topupCategoryHeadingBarrier == null) {
        break missingId;
      }

      id = R.id.topup_category_description;
      TextView topupCategoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (topupCategoryDescription == null) {
        break missingId;
      }

      id = R.id.topup_category_arrow;
      ImageView topupCategoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (topupCategoryArrow == null) {
        break missingId;
      }

      // rootView is cast again for the root field. The cast already passed above, so it cannot
      // fail here.
      return new ListTopupsCategoryBinding((ConstraintLayout) rootView, background, slice, ticketLogo, topupCategoryName, topupCategoryLogo, topupCategoryHeadingBarrier, topupCategoryDescription, topupCategoryArrow);
    }
    // The numeric id is mapped back to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
