/*
 * Binds the list_journey_charge layout: a LinearLayout root holding twelve id-bearing views,
 * namely five LinearLayouts, two ImageViews, four TextViews and one button. Both inflate overloads
 * create the tree and pass it to bind, which looks the views up one by one in field order. If all
 * are found, the private constructor stores them as final fields. Otherwise bind throws with the
 * resource name of the first missing id.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_journey_charge that have an id.
 */
public final class ListJourneyChargeBinding implements ViewBinding {
  /**
   * Root view, kept private and returned by getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout originContainer;

  @NonNull
  public final ImageView originIcon;

  @NonNull
  public final TextView originName;

  @NonNull
  public final TextView originDatetime;

  /**
   * destination and destContainer are separate fields resolved from separate ids; both must be
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout destination;

  @NonNull
  public final LinearLayout destContainer;

  @NonNull
  public final ImageView destIcon;

  @NonNull
  public final TextView destName;

  @NonNull
  public final TextView destDatetime;

  /**
   * Bound as a LinearLayout, so it behaves as an ordinary layout container rather than a
   * ConstraintLayout Group.
   */
  @NonNull
  public final LinearLayout contestGroup;

  @NonNull
  public final Button actionContest;

  @NonNull
  public final LinearLayout detailsContainer;

  /**
   * Private, so instances exist only after bind has found all twelve views; the arguments are
   * stored as given.
   */
  private ListJourneyChargeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout originContainer, @NonNull ImageView originIcon, @NonNull TextView originName, @NonNull TextView originDatetime, @NonNull LinearLayout destination, @NonNull LinearLayout destContainer, @NonNull ImageView destIcon, @NonNull TextView destName, @NonNull TextView destDatetime, @NonNull LinearLayout contestGroup, @NonNull Button actionContest, @NonNull LinearLayout detailsContainer) {
    this.rootView = rootView;
    this.originContainer = originContainer;
    this.originIcon = originIcon;
    this.originName = originName;
    this.originDatetime = originDatetime;
    this.destination = destination;
    this.destContainer = destContainer;
    this.destIcon = destIcon;
    this.destName = destName;
    this.destDatetime = destDatetime;
    this.contestGroup = contestGroup;
    this.actionContest = actionContest;
    this.detailsContainer = detailsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListJourneyChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater creates no layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListJourneyChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here: with true, the inflater would return parent, and bind would
    // search and cast the wrong view. Attaching happens afterwards with addView, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.list_journey_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListJourneyChargeBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so the throw after it can read the id of the last lookup
    // attempted.
    int id;
    // Twelve lookups in field order; if dest_icon and action_contest were both absent, the break
    // at dest_icon means only dest_icon is reported.
    missingId: {
      id = R.id.origin_container;
      LinearLayout originContainer = ViewBindings.findChildViewById(rootView, id);
      if (originContainer == null) {
        break missingId;
      }

      id = R.id.origin_icon;
      ImageView originIcon = ViewBindings.findChildViewById(rootView, id);
      if (originIcon == null) {
        break missingId;
      }

      id = R.id.origin_name;
      TextView originName = ViewBindings.findChildViewById(rootView, id);
      if (originName == null) {
        break missingId;
      }

      id = R.id.origin_datetime;
      TextView originDatetime = ViewBindings.findChildViewById(rootView, id);
      if (originDatetime == null) {
        break missingId;
      }

      id = R.id.destination;
      LinearLayout destination = ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      id = R.id.dest_container;
      LinearLayout destContainer = ViewBindings.findChildViewById(rootView, id);
      if (destContainer == null) {
        break missingId;
      }

      id = R.id.dest_icon;
      ImageView destIcon = ViewBindings.findChildViewById(rootView, id);
      if (destIcon == null) {
        break missingId;
      }

      id = R.id.dest_name;
      TextView destName = ViewBindings.findChildViewById(rootView, id);
      if (destName == null) {
        break missingId;
      }

      id = R.id.dest_datetime;
      TextView destDatetime = ViewBindings.findChildViewById(rootView, id);
      if (destDatetime == null) {
        break missingId;
      }

      id = R.id.contest_group;
      LinearLayout contestGroup = ViewBindings.findChildViewById(rootView, id);
      if (contestGroup == null) {
        break missingId;
      }

      id = R.id.action_contest;
      Button actionContest = ViewBindings.findChildViewById(rootView, id);
      if (actionContest == null) {
        break missingId;
      }

      id = R.id.details_container;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; otherwise ClassCastException is thrown
      // here.
      return new ListJourneyChargeBinding((LinearLayout) rootView, originContainer, originIcon, originName, originDatetime, destination, destContainer, destIcon, destName, destDatetime, contestGroup, actionContest, detailsContainer);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
