/*
 * Wraps the What's On layout, whose root is itself a ViewPager, in a binding. inflate inflates the
 * layout and passes the root to bind, which does no id lookup at all.
 */
package com.fensanix.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.fensanix.events.R;

/**
 * Holds the views of activity_whats_on that have an id.
 */
public final class ActivityWhatsOnBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager pager;

  private ActivityWhatsOnBinding(@NonNull ViewPager rootView, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhatsOnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhatsOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_whats_on, parent, false);
    // parent is dereferenced when attachToParent is true, so a null parent is allowed only with
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhatsOnBinding bind(@NonNull View rootView) {
    // The root view is the pager, so rootView and pager refer to the same object; a root of any
    // other type throws ClassCastException here.
    ViewPager pager = (ViewPager) rootView;
    return new ActivityWhatsOnBinding((ViewPager) rootView, pager);
  }
}
