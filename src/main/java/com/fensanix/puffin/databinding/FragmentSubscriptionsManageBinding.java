/*
 * Binds fragment_subscriptions_manage: a FrameLayout root over a RecyclerView, an empty-state
 * container and a progress bar. bind looks up the three ids in order under the root and builds the
 * holder only when all exist. A missing view stops the remaining lookups and throws a
 * NullPointerException naming it. The inflate overloads create the tree and always finish in bind.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of fragment_subscriptions_manage that have an id.
 */
public final class FragmentSubscriptionsManageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * A LinearLayout here, while the empty_view id in activity_permits is bound as a TextView. The
   * type depends on each layout, and lookups stay inside their own root.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentSubscriptionsManageBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recycler, @NonNull LinearLayout emptyView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionsManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent, no attachment, and no parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionsManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.fragment_subscriptions_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionsManageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // If the view under empty_view is not a LinearLayout, the generic lookup throws
      // ClassCastException on assignment.
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentSubscriptionsManageBinding((FrameLayout) rootView, recycler, emptyView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
