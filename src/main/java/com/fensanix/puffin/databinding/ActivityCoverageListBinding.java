/*
 * Wraps an inflated activity_coverage_list view tree with a LinearLayout root and exposes its
 * eight id-bearing views as final fields. Callers either call inflate, which inflates the layout
 * and hands the new root to bind, or call bind directly on a tree they already have. bind looks
 * each view up in a fixed order and builds the instance only when all eight are found; otherwise
 * it throws a NullPointerException that names the first missing id. The error_state view is not
 * kept as a plain view: it is wrapped in IncludeErrorStateBinding, so callers reach its inner
 * views through errorState.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.puffin.R;

/**
 * Holds the views of activity_coverage_list that have an id.
 */
public final class ActivityCoverageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final FrameLayout fragmentHolder;

  @NonNull
  public final TextView coverageListBody;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the binding of the included error-state layout rather than the include's root view; bind
   * builds it from the view found under R.id.error_state.
   */
  @NonNull
  public final IncludeErrorStateBinding errorState;

  private ActivityCoverageListBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull LinearLayout listContainer, @NonNull FrameLayout fragmentHolder, @NonNull TextView coverageListBody, @NonNull RecyclerView recycler, @NonNull TextView emptyView, @NonNull ProgressBar progressBar, @NonNull IncludeErrorStateBinding errorState) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.listContainer = listContainer;
    this.fragmentHolder = fragmentHolder;
    this.coverageListBody = coverageListBody;
    this.recycler = recycler;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.errorState = errorState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoverageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes get no LayoutParams from a
    // container and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoverageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, so the inflater only uses parent to build layout
    // params and always returns the layout's own root. The addView below does the attaching, so a
    // true attachToParent with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_coverage_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoverageListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first missing view in
    // this order. For example, if the toolbar, list_container, fragment_holder and
    // coverage_list_body are found but recycler is absent, id is R.id.recycler when the block is
    // left.
    missingId: {
      id = R.id.default_toolbar;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches.
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.fragment_holder;
      FrameLayout fragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHolder == null) {
        break missingId;
      }

      id = R.id.coverage_list_body;
      TextView coverageListBody = ViewBindings.findChildViewById(rootView, id);
      if (coverageListBody == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.error_state;
      View errorStateView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateView == null) {
        break missingId;
      }
      // This wrap runs only after all eight lookups have passed, so no nested binding is built for
      // a tree that is then rejected.
      IncludeErrorStateBinding errorState = IncludeErrorStateBinding.bind(errorStateView);

      // The cast needs the layout's root to be a LinearLayout; any other root type raises
      // ClassCastException here, after every lookup has succeeded.
      return new ActivityCoverageListBinding((LinearLayout) rootView, defaultToolbar, listContainer, fragmentHolder, coverageListBody, recycler, emptyView, progressBar, errorState);
    }
    // getResourceName returns the id in package:type/entry form, so in the example above the
    // message ends in id/recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
