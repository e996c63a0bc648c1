/*
 * Gives typed access to the views of the contactless charges layout. Two of its children, the
 * empty-card header and the error state, are included layouts, and each is wrapped in its own
 * binding class. inflate builds the hierarchy and calls bind. bind finds each child in a fixed
 * order, stops at the first missing id and throws with that id's name, and otherwise builds the
 * binding. The root must be a ConstraintLayout.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.puffin.R;
import com.google.android.material.button.MaterialButton;

/**
 * Created only by bind. Every public field is set once and always refers to a view, or a nested
 * binding, under the same root.
 */
public final class FragmentContactlessChargesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a View: callers reach the included header's children through this
   * object's own fields.
   */
  @NonNull
  public final ListJourneyChargesHeaderBinding emptyCardHeader;

  @NonNull
  public final AppCompatImageView emptyIcon;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ConstraintLayout emptyView;

  /**
   * Also a nested binding, for the included error-state layout.
   */
  @NonNull
  public final IncludeErrorStateBinding errorState;

  @NonNull
  public final TextView externalLabel;

  @NonNull
  public final ConstraintLayout extraStateView;

  @NonNull
  public final MaterialButton nocardAdd;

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

  @NonNull
  public final MaterialButton signin;

  /**
   * Stores references only; bind has already checked that each one exists.
   */
  private FragmentContactlessChargesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListJourneyChargesHeaderBinding emptyCardHeader,
      @NonNull AppCompatImageView emptyIcon, @NonNull TextView emptyText,
      @NonNull TextView emptyTitle, @NonNull ConstraintLayout emptyView,
      @NonNull IncludeErrorStateBinding errorState, @NonNull TextView externalLabel,
      @NonNull ConstraintLayout extraStateView, @NonNull MaterialButton nocardAdd,
      @NonNull TextView nocardBody, @NonNull ImageView nocardIcon, @NonNull TextView nocardTitle,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull MaterialButton signin) {
    this.rootView = rootView;
    this.emptyCardHeader = emptyCardHeader;
    this.emptyIcon = emptyIcon;
    this.emptyText = emptyText;
    this.emptyTitle = emptyTitle;
    this.emptyView = emptyView;
    this.errorState = errorState;
    this.externalLabel = externalLabel;
    this.extraStateView = extraStateView;
    this.nocardAdd = nocardAdd;
    this.nocardBody = nocardBody;
    this.nocardIcon = nocardIcon;
    this.nocardTitle = nocardTitle;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
    this.signin = signin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactlessChargesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactlessChargesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so the call returns the new root and not
    // parent; parent only supplies layout params. When attachToParent is true, parent must not be
    // null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_contactless_charges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactlessChargesBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in this order, and a break leaves id holding the first one that failed. For
    // example, if empty_icon and signin are both missing, only empty_icon is reported.
    missingId: {
      id = R.id.empty_card_header;
      // Looked up as a plain View, because the included layout's top view is what gets wrapped
      // next.
      View emptyCardHeader = ViewBindings.findChildViewById(rootView, id);
      if (emptyCardHeader == null) {
        break missingId;
      }
      // Wraps the found header view by calling that class's bind. Nothing is checked here, so any
      // failure inside it comes from that call and not from this block's break path.
      ListJourneyChargesHeaderBinding binding_emptyCardHeader = ListJourneyChargesHeaderBinding.bind(emptyCardHeader);

      id = R.id.empty_icon;
      AppCompatImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_state;
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      // Same pattern as the header: the included error-state view is wrapped in its own binding
      // before lookups continue.
      IncludeErrorStateBinding binding_errorState = IncludeErrorStateBinding.bind(errorState);

      id = R.id.external_label;
      TextView externalLabel = ViewBindings.findChildViewById(rootView, id);
      if (externalLabel == null) {
        break missingId;
      }

      id = R.id.extra_state_view;
      ConstraintLayout extraStateView = ViewBindings.findChildViewById(rootView, id);
      if (extraStateView == null) {
        break missingId;
      }

      id = R.id.nocard_add;
      MaterialButton nocardAdd = ViewBindings.findChildViewById(rootView, id);
      if (nocardAdd == null) {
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

      id = R.id.signin;
      MaterialButton signin = ViewBindings.findChildViewById(rootView, id);
      if (signin == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded. The cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new FragmentContactlessChargesBinding((ConstraintLayout) rootView,
          binding_emptyCardHeader, emptyIcon, emptyText, emptyTitle, emptyView,
          binding_errorState, externalLabel, extraStateView, nocardAdd, nocardBody, nocardIcon,
          nocardTitle, progressBar, recycler, refreshLayout, signin);
    }
    // Converts the failing id into its full resource name, of the form package:id/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
