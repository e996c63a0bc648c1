/*
 * Binds fragment_journey_plan_map, a FrameLayout root holding a MapHolderView map, a ViewPager
 * pager and a CircleIndicator indicators, to final fields. The inflate overloads build the view
 * tree and pass its root to bind. bind looks the three children up in that order and throws on the
 * first one absent.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.fensanix.framework.view.MapHolderView;
import com.fensanix.moose.R;
import me.relex.circleindicator.CircleIndicator;

/**
 * Holds the views of fragment_journey_plan_map that have an id.
 */
public final class FragmentJourneyPlanMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MapHolderView map;

  /**
   * Stored as a plain ViewPager; this binding does not connect it to indicators.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final CircleIndicator indicators;

  private FragmentJourneyPlanMapBinding(@NonNull FrameLayout rootView, @NonNull MapHolderView map, @NonNull ViewPager pager, @NonNull CircleIndicator indicators) {
    this.rootView = rootView;
    this.map = map;
    this.pager = pager;
    this.indicators = indicators;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJourneyPlanMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyPlanMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returned unattached; when attachToParent is true it is added to parent, so passing null with
    // true throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_journey_plan_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyPlanMapBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that a break carries the failing id; for example,
    // R.id.pager when map was found but pager was not.
    missingId: {
      id = R.id.map;
      MapHolderView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.indicators;
      CircleIndicator indicators = ViewBindings.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }

      // Runs only when all three lookups succeed; the root must be a FrameLayout or the cast
      // throws.
      return new FragmentJourneyPlanMapBinding((FrameLayout) rootView, map, pager, indicators);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
