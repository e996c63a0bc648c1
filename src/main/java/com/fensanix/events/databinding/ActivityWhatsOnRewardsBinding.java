/*
 * Binds the views of the What's On rewards layout under a FrameLayout root: a swipe-refresh
 * container, the rewards RecyclerView, an empty-state TextView, an included error-state layout and
 * a progress bar. inflate builds the view tree and hands its root to bind. bind finds each view by
 * id in a fixed order and fails on the first one missing. The included error layout is found as a
 * plain View and wrapped in its own IncludeErrorStateBinding.
 */
package com.fensanix.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.events.R;
import com.fensanix.framework.databinding.IncludeErrorStateBinding;

/**
 * Holds the views of activity_whats_on_rewards that have an id.
 */
public final class ActivityWhatsOnRewardsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshContainer;

  @NonNull
  public final RecyclerView rewards;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final IncludeErrorStateBinding errorState;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityWhatsOnRewardsBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout refreshContainer, @NonNull RecyclerView rewards, @NonNull TextView emptyView, @NonNull IncludeErrorStateBinding errorState, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.refreshContainer = refreshContainer;
    this.rewards = rewards;
    this.emptyView = emptyView;
    this.errorState = errorState;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhatsOnRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhatsOnRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent give the root its layout params
    // without adding it. The explicit addView follows only when asked, and that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_whats_on_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhatsOnRewardsBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this labeled block with id still set to that lookup; only a
    // full set of views reaches the return.
    missingId: {
      id = R.id.refresh_container;
      SwipeRefreshLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = R.id.rewards;
      RecyclerView rewards = ViewBindings.findChildViewById(rootView, id);
      if (rewards == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_state;
      View errorStateView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateView == null) {
        break missingId;
      }
      // The error state is held as its own binding, so its inner views are reached through
      // errorState rather than through fields of this class.
      IncludeErrorStateBinding errorState = IncludeErrorStateBinding.bind(errorStateView);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityWhatsOnRewardsBinding((FrameLayout) rootView, refreshContainer, rewards, emptyView, errorState, progressBar);
    }
    // getResourceName turns the saved id into its full resource name; a layout lacking
    // progress_bar, for example, gives a message ending in id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
