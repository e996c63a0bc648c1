/*
 * Gives typed access to the views of the contactless sources layout, including an error-state view
 * wrapped in its own binding. inflate builds the hierarchy and calls bind. bind finds each
 * required child in a fixed order, throws with the name of the first one missing, and otherwise
 * returns a binding whose fields are fixed from then on.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.puffin.R;
import com.google.android.material.button.MaterialButton;

/**
 * Built only through bind, since the constructor is private. getRoot returns the ConstraintLayout
 * passed to bind.
 */
public final class FragmentContactlessSourcesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addCard;

  @NonNull
  public final ConstraintLayout emptyView;

  /**
   * A nested binding for the included error-state layout, not a View; its children are reached
   * through that object.
   */
  @NonNull
  public final IncludeErrorStateBinding errorState;

  @NonNull
  public final TextView externalLabel;

  @NonNull
  public final TextView nocardBody;

  @NonNull
  public final ImageView nocardIcon;

  @NonNull
  public final TextView nocardTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentContactlessSourcesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addCard, @NonNull ConstraintLayout emptyView,
      @NonNull IncludeErrorStateBinding errorState, @NonNull TextView externalLabel,
      @NonNull TextView nocardBody, @NonNull ImageView nocardIcon, @NonNull TextView nocardTitle,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.addCard = addCard;
    this.emptyView = emptyView;
    this.errorState = errorState;
    this.externalLabel = externalLabel;
    this.nocardBody = nocardBody;
    this.nocardIcon = nocardIcon;
    this.nocardTitle = nocardTitle;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactlessSourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactlessSourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the root itself is returned and bind receives it. It
    // is added to parent next only if requested, in which case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_contactless_sources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactlessSourcesBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    // A break leaves id holding the first failed lookup in this order, for example add_card if it
    // and recycler are both missing.
    missingId: {
      id = R.id.add_card;
      MaterialButton addCard = ViewBindings.findChildViewById(rootView, id);
      if (addCard == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_state;
      // Taken as a plain View because it is the top of the included layout, which is wrapped just
      // below.
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      // Wraps the included view through that class's bind; this block does no check of its own on
      // that call.
      IncludeErrorStateBinding binding_errorState = IncludeErrorStateBinding.bind(errorState);

      id = R.id.external_label;
      TextView externalLabel = ViewBindings.findChildViewById(rootView, id);
      if (externalLabel == null) {
        break missingId;
      }

      id = R.id.nocard_body;
      TextView nocardBody = ViewBindings.findChildViewById(rootView, id);
      if (nocardBody == null) {
        break missingId;
      }

      id = R.id.nocard_icon;
      ImageView nocardIcon = ViewBindings.findChildViewById(rootView, id);
      if (nocardIcon == null) {
        break missingId;
      }

      id = R.id.nocard_title;
      TextView nocardTitle = ViewBindings.findChildViewById(rootView, id);
      if (nocardTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new FragmentContactlessSourcesBinding((ConstraintLayout) rootView, addCard, emptyView,
          binding_errorState, externalLabel, nocardBody, nocardIcon, nocardTitle, progressBar,
          recycler, refreshLayout);
    }
    // Builds the message from the failing id's full resource name, so the missing view is named
    // and not shown as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
