/*
 * Wraps the fragment_journey_planner_plan layout, whose root is itself a ViewPager2, so getRoot
 * and pager return the same object; both inflate overloads end in bind.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.fensanix.moose.R;

/**
 * Holds the views of fragment_journey_planner_plan that have an id.
 */
public final class FragmentJourneyPlannerPlanBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 pager;

  private FragmentJourneyPlannerPlanBinding(@NonNull ViewPager2 rootView, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJourneyPlannerPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyPlannerPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new view, sized with parent's layout params, instead
    // of parent; a null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_journey_planner_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyPlannerPlanBinding bind(@NonNull View rootView) {
    // No lookup is needed because the pager is the root; the cast throws ClassCastException for
    // any other root type.
    ViewPager2 pager = (ViewPager2) rootView;
    return new FragmentJourneyPlannerPlanBinding((ViewPager2) rootView, pager);
  }
}
