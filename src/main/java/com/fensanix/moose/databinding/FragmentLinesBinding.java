/*
 * Binds the fragment_lines layout: a FrameLayout root holding a refresh layout, a list, a
 * ProgressBar and two nested layouts whose own bindings are built by calling their bind methods.
 * inflate creates the view tree and hands it to bind, which looks up each required child in a
 * fixed order. It either returns a binding with every field set or throws NullPointerException
 * naming the first id it could not find.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.moose.R;

/**
 * Holds the views of fragment_lines that have an id.
 */
public final class FragmentLinesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final IncludeLinesEmptyStateBinding emptyState;

  @NonNull
  public final IncludeErrorStateBinding errorState;

  @NonNull
  public final ProgressBar slider;

  private FragmentLinesBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull IncludeLinesEmptyStateBinding emptyState, @NonNull IncludeErrorStateBinding errorState, @NonNull ProgressBar slider) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyState = emptyState;
    this.errorState = errorState;
    this.slider = slider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the fragment_lines view rather than
    // parent, though it still gets parent's layout params; when attachToParent is true parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_lines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinesBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every failed lookup: each break leaves id holding the
    // id that was not found, and the code after the block turns it into the error.
    missingId: {
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_state;
      View emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }
      // The nested binding is built at once, so if empty_state lacks its own empty_title,
      // IncludeLinesEmptyStateBinding.bind throws first, naming that inner id, before error_state
      // is looked up.
      IncludeLinesEmptyStateBinding emptyState = IncludeLinesEmptyStateBinding.bind(emptyStateView);

      id = R.id.error_state;
      View errorStateView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateView == null) {
        break missingId;
      }
      IncludeErrorStateBinding errorState = IncludeErrorStateBinding.bind(errorStateView);

      id = R.id.slider;
      ProgressBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      return new FragmentLinesBinding((FrameLayout) rootView, refreshLayout, recyclerView, emptyState, errorState, slider);
    }
    // Example: if recycler_view is absent, id still holds R.id.recycler_view, and the message ends
    // with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
