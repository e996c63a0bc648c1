/*
 * Binds fragment_journey_plan_list's caution_future_plan TextView, advert_placeholder FrameLayout
 * and plan RecyclerView under a LinearLayout root. inflate passes the freshly built root to bind,
 * which resolves the three children in that order and only then constructs the binding. A
 * partially filled binding therefore cannot exist.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of fragment_journey_plan_list that have an id.
 */
public final class FragmentJourneyPlanListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cautionFuturePlan;

  @NonNull
  public final FrameLayout advertPlaceholder;

  @NonNull
  public final RecyclerView plan;

  /**
   * Private, so every instance comes from bind with all three views already checked non-null.
   */
  private FragmentJourneyPlanListBinding(@NonNull LinearLayout rootView, @NonNull TextView cautionFuturePlan, @NonNull FrameLayout advertPlaceholder, @NonNull RecyclerView plan) {
    this.rootView = rootView;
    this.cautionFuturePlan = cautionFuturePlan;
    this.advertPlaceholder = advertPlaceholder;
    this.plan = plan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJourneyPlanListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; parent only informs its
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_journey_plan_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyPlanListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id set; for example, a missing plan RecyclerView reports
    // R.id.plan after the other two were found.
    missingId: {
      id = R.id.caution_future_plan;
      TextView cautionFuturePlan = ViewBindings.findChildViewById(rootView, id);
      if (cautionFuturePlan == null) {
        break missingId;
      }

      id = R.id.advert_placeholder;
      FrameLayout advertPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (advertPlaceholder == null) {
        break missingId;
      }

      id = R.id.plan;
      RecyclerView plan = ViewBindings.findChildViewById(rootView, id);
      if (plan == null) {
        break missingId;
      }

      return new FragmentJourneyPlanListBinding((LinearLayout) rootView, cautionFuturePlan, advertPlaceholder, plan);
    }
    // Reached only through a break; the message is built from the id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
