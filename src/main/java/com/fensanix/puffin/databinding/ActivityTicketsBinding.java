/*
 * Binds the tickets screen, whose root is a SwipeRefreshLayout holding the empty, error, progress,
 * shimmer-placeholder, fragment-holder and wrong date-time views. inflate builds the tree and
 * calls bind, which finds each view by ID in a fixed order and stops at the first absent one,
 * throwing a NullPointerException that names it. Two entries are included layouts. For those, bind
 * finds the included root view and passes it to that layout's own binding class, so the fields
 * hold nested bindings rather than views. The refresh-layout field is the root itself, cast rather
 * than looked up.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.framework.databinding.WrongDateTimeLayoutBinding;
import com.fensanix.puffin.R;

/**
 * Top-level Binding for the root XML layout file activity_tickets.xml.
 */
public final class ActivityTicketsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextView emptyView;

  /**
   * Nested binding for the included error-state layout; its views are reached through that
   * object's own fields.
   */
  @NonNull
  public final IncludeErrorStateBinding errorState;

  @NonNull
  public final FragmentContainerView fragmentHolder;

  @NonNull
  public final ProgressBar progress;

  /**
   * The same object as the private root, assigned by a cast in bind.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout2;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout3;

  /**
   * Nested binding over the included wrong date-time layout, built by that class's bind.
   */
  @NonNull
  public final WrongDateTimeLayoutBinding wrongDateTimeContainer;

  private ActivityTicketsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout emptyState, @NonNull TextView emptyView,
      @NonNull IncludeErrorStateBinding errorState,
      @NonNull FragmentContainerView fragmentHolder, @NonNull ProgressBar progress,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ShimmerFrameLayout shimmerFrameLayout,
      @NonNull ShimmerFrameLayout shimmerFrameLayout2,
      @NonNull ShimmerFrameLayout shimmerFrameLayout3,
      @NonNull WrongDateTimeLayoutBinding wrongDateTimeContainer) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.emptyView = emptyView;
    this.errorState = errorState;
    this.fragmentHolder = fragmentHolder;
    this.progress = progress;
    this.refreshLayout = refreshLayout;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.shimmerFrameLayout2 = shimmerFrameLayout2;
    this.shimmerFrameLayout3 = shimmerFrameLayout3;
    this.wrongDateTimeContainer = wrongDateTimeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so the layout's own root comes back, while a non-null parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.activity_tickets, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_state;
      // Looked up as a plain View, because the included layout's views are handled by
      // IncludeErrorStateBinding rather than here.
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      // If this nested bind throws, the exception leaves this method directly rather than through
      // the missing-ID message below.
      IncludeErrorStateBinding binding_errorState = IncludeErrorStateBinding.bind(errorState);

      id = R.id.fragment_holder;
      FragmentContainerView fragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHolder == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // No lookup and no change to id: the root is the refresh layout. A root of another type
      // throws ClassCastException here, partway through the checks.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      // The three shimmer layouts are checked one by one, so each needs its own distinct ID in the
      // layout.
      id = R.id.shimmer_frame_layout;
      ShimmerFrameLayout shimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_frame_layout2;
      ShimmerFrameLayout shimmerFrameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout2 == null) {
        break missingId;
      }

      id = R.id.shimmer_frame_layout3;
      ShimmerFrameLayout shimmerFrameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout3 == null) {
        break missingId;
      }

      id = R.id.wrong_date_time_container;
      View wrongDateTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrongDateTimeContainer == null) {
        break missingId;
      }
      // Same pattern as error_state: the view that was found becomes the root of a nested binding.
      WrongDateTimeLayoutBinding binding_wrongDateTimeContainer = WrongDateTimeLayoutBinding.bind(wrongDateTimeContainer);

      // The root is cast again here. This cast cannot fail, because the cast for refreshLayout
      // already succeeded on the same object.
      return new ActivityTicketsBinding((SwipeRefreshLayout) rootView, emptyState, emptyView,
          binding_errorState, fragmentHolder, progress, refreshLayout, shimmerFrameLayout,
          shimmerFrameLayout2, shimmerFrameLayout3, binding_wrongDateTimeContainer);
    }
    // id holds the last ID assigned before the break. For example, it is R.id.progress if the
    // error-state lookup succeeded but no progress bar was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
