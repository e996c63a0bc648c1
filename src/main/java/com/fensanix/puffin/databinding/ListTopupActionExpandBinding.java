/*
 * Wraps the list_topup_action_expand layout, whose root is a ConstraintLayout, exposing two
 * TextViews and an arrow ImageView. The inflate overloads produce a detached root, optionally add
 * it to a parent, and pass it to bind. bind locates the three children by id in order and
 * constructs the binding only when all three exist. Otherwise it throws a NullPointerException
 * carrying the resource name of the first missing id.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.puffin.R;

public final class ListTopupActionExpandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionExpand;

  @NonNull
  public final TextView actionGrouping;

  /**
   * Typed as ImageView; findChildViewById returns the view with this id as that type.
   */
  @NonNull
  public final ImageView topupCategoryArrow;

  private ListTopupActionExpandBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionExpand, @NonNull TextView actionGrouping,
      @NonNull ImageView topupCategoryArrow) {
    this.rootView = rootView;
    this.actionExpand = actionExpand;
    this.actionGrouping = actionGrouping;
    this.topupCategoryArrow = topupCategoryArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTopupActionExpandBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTopupActionExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives the ConstraintLayout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.list_topup_action_expand, parent, false);
    // When this is true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTopupActionExpandBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // A null result breaks out of this block with id still naming that view, so the failure path
    // below can report it.
    missingId: {
      id = R.id.action_expand;
      TextView actionExpand = ViewBindings.findChildViewById(rootView, id);
      if (actionExpand == null) {
        break missingId;
      }

      id = R.id.action_grouping;
      TextView actionGrouping = ViewBindings.findChildViewById(rootView, id);
      if (actionGrouping == null) {
        break missingId;
      }

      id = R.id.topup_category_arrow;
      ImageView topupCategoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (topupCategoryArrow == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root cast to ConstraintLayout happens
      // just here.
      return new ListTopupActionExpandBinding((ConstraintLayout) rootView, actionExpand,
          actionGrouping, topupCategoryArrow);
    }
    // For example, if topup_category_arrow is missing, the first two lookups pass, the third
    // breaks out, and this message names topup_category_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
