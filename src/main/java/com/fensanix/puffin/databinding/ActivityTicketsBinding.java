package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.framework.databinding.WrongDateTimeLayoutBinding;
import com.fensanix.puffin.R;

/**
 * Top-level Binding for the root XML layout file activity_tickets.xml.
 */
public final class ActivityTicketsBinding implements ViewBinding {
  /**
   * rootView and refreshLayout are the same SwipeRefreshLayout. errorState and
   * wrongDateTimeContainer hold bindings of included layouts, not plain views.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final IncludeErrorStateBinding errorState;

  @NonNull
  public final FragmentContainerView fragmentHolder;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final WrongDateTimeLayoutBinding wrongDateTimeContainer;

  private ActivityTicketsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView emptyView, @NonNull IncludeErrorStateBinding errorState,
      @NonNull FragmentContainerView fragmentHolder, @NonNull ProgressBar progress,
      @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull WrongDateTimeLayoutBinding wrongDateTimeContainer) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.errorState = errorState;
    this.fragmentHolder = fragmentHolder;
    this.progress = progress;
    this.refreshLayout = refreshLayout;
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
    View root = inflater.inflate(R.layout.activity_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so after a break it names the first missing view. The
    // nested bind calls do not set it.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_state;
      // Found as a plain View and wrapped below, since the field holds the included layout's own
      // binding.
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      // Any failure in the nested bind surfaces here, before fragment_holder and the later IDs are
      // looked up.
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

      // Taken from the root itself rather than looked up, so no ID check applies. The cast throws
      // ClassCastException if the root is not a SwipeRefreshLayout.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.wrong_date_time_container;
      View wrongDateTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrongDateTimeContainer == null) {
        break missingId;
      }
      // As with errorState, the included root is wrapped in its own binding, and any failure there
      // surfaces before the constructor runs.
      WrongDateTimeLayoutBinding binding_wrongDateTimeContainer = WrongDateTimeLayoutBinding.bind(wrongDateTimeContainer);

      return new ActivityTicketsBinding((SwipeRefreshLayout) rootView, emptyView,
          binding_errorState, fragmentHolder, progress, refreshLayout, binding_wrongDateTimeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
