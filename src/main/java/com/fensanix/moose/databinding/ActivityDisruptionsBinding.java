/*
 * Exposes the views of the activity_disruptions layout as typed final fields, so callers use them
 * without their own findViewById calls. A caller either inflates the layout through one of the
 * inflate overloads, which end in bind, or hands an already inflated root straight to bind. bind
 * looks up each required view under the root and wraps the included error_state view in its own
 * binding. Only when every lookup has succeeded does it call the private constructor, so no
 * instance exists with a view left unresolved. The root must be a SwipeRefreshLayout, and it is
 * exposed both through getRoot and as refreshLayout.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.moose.R;

/**
 * Instances never change after creation: every field is final and is set once by the private
 * constructor, which only bind calls.
 */
public final class ActivityDisruptionsBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; bind casts the root to SwipeRefreshLayout,
   * so a root of any other type fails there with ClassCastException.
   */
  private final SwipeRefreshLayout rootView;

  public final ConstraintLayout dateSelect;

  public final RelativeLayout dateSelectContainer;

  public final TextView dateSelectDate;

  public final ImageView dateSelectIcon;

  public final TextView dateSelectTitle;

  public final ConstraintLayout disruptionsFeedbackContainer;

  public final ImageView disruptionsFeedbackIcon;

  public final TextView disruptionsFeedbackPrompt;

  public final View divider;

  public final ConstraintLayout empty;

  public final ImageView emptyGraphic;

  public final TextView emptyTitle;

  /**
   * Holds a nested binding, not a view: bind finds the included layout's root by error_state and
   * passes it to IncludeErrorStateBinding.bind.
   */
  public final IncludeErrorStateBinding errorState;

  public final ProgressBar progress;

  public final RecyclerView recycler;

  public final ConstraintLayout recyclerContainer;

  /**
   * The same object as rootView, since bind assigns both from the root it was given, so
   * refreshLayout and getRoot() return one view.
   */
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private so that bind is the only way to build an instance, which means each view argument has
   * already been found and null-checked.
   */
  private ActivityDisruptionsBinding(SwipeRefreshLayout rootView, ConstraintLayout dateSelect,
      RelativeLayout dateSelectContainer, TextView dateSelectDate, ImageView dateSelectIcon,
      TextView dateSelectTitle, ConstraintLayout disruptionsFeedbackContainer,
      ImageView disruptionsFeedbackIcon, TextView disruptionsFeedbackPrompt, View divider,
      ConstraintLayout empty, ImageView emptyGraphic, TextView emptyTitle,
      IncludeErrorStateBinding errorState, ProgressBar progress, RecyclerView recycler,
      ConstraintLayout recyclerContainer, SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.dateSelect = dateSelect;
    this.dateSelectContainer = dateSelectContainer;
    this.dateSelectDate = dateSelectDate;
    this.dateSelectIcon = dateSelectIcon;
    this.dateSelectTitle = dateSelectTitle;
    this.disruptionsFeedbackContainer = disruptionsFeedbackContainer;
    this.disruptionsFeedbackIcon = disruptionsFeedbackIcon;
    this.disruptionsFeedbackPrompt = disruptionsFeedbackPrompt;
    this.divider = divider;
    this.empty = empty;
    this.emptyGraphic = emptyGraphic;
    this.emptyTitle = emptyTitle;
    this.errorState = errorState;
    this.progress = progress;
    this.recycler = recycler;
    this.recyclerContainer = recyclerContainer;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching; with no parent, LayoutInflater creates no layout
   * params for the root, so a caller adding it to a container later must supply them.
   */
  public static ActivityDisruptionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDisruptionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passes false even when attaching, because the parent here only supplies layout params; with
    // true, inflate would return the parent instead of the layout's root, and bind needs the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_disruptions, parent, false);
    // A true value needs a non-null parent: null with true reaches parent.addView and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected IDs and types, whether it was inflated here
   * or elsewhere. Example: if empty is absent, the lookups from date_select through divider
   * succeed, the null check for empty breaks out with id still R.id.empty, the exception names
   * that ID, and the later IDs are never looked up.
   */
  public static ActivityDisruptionsBinding bind(View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // Each break skips the rest of the block and lands on the throw after it; the block ends in a
    // return, so leaving it without a break never happens.
    missingId: {
      id = R.id.date_select;
      // findChildViewById is generic, so the cast to ConstraintLayout happens at this assignment;
      // a view with this ID but another type throws ClassCastException instead of being reported
      // as missing.
      ConstraintLayout dateSelect = ViewBindings.findChildViewById(rootView, id);
      if (dateSelect == null) {
        break missingId;
      }

      id = R.id.date_select_container;
      RelativeLayout dateSelectContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectContainer == null) {
        break missingId;
      }

      id = R.id.date_select_date;
      TextView dateSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectDate == null) {
        break missingId;
      }

      id = R.id.date_select_icon;
      ImageView dateSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectIcon == null) {
        break missingId;
      }

      id = R.id.date_select_title;
      TextView dateSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectTitle == null) {
        break missingId;
      }

      id = R.id.disruptions_feedback_container;
      ConstraintLayout disruptionsFeedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (disruptionsFeedbackContainer == null) {
        break missingId;
      }

      id = R.id.disruptions_feedback_icon;
      ImageView disruptionsFeedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (disruptionsFeedbackIcon == null) {
        break missingId;
      }

      id = R.id.disruptions_feedback_prompt;
      TextView disruptionsFeedbackPrompt = ViewBindings.findChildViewById(rootView, id);
      if (disruptionsFeedbackPrompt == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty;
      ConstraintLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_graphic;
      ImageView emptyGraphic = ViewBindings.findChildViewById(rootView, id);
      if (emptyGraphic == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.error_state;
      // Looked up as a plain View because the field keeps a binding over the included layout, not
      // the view itself.
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      // Runs only after the null check, so IncludeErrorStateBinding.bind is never handed null from
      // here.
      IncludeErrorStateBinding binding_errorState = IncludeErrorStateBinding.bind(errorState);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recycler_container;
      ConstraintLayout recyclerContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContainer == null) {
        break missingId;
      }

      // The root needs no lookup; this cast and the one passed to the constructor act on the same
      // object.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new ActivityDisruptionsBinding(
          (SwipeRefreshLayout) rootView,
          dateSelect,
          dateSelectContainer,
          dateSelectDate,
          dateSelectIcon,
          dateSelectTitle,
          disruptionsFeedbackContainer,
          disruptionsFeedbackIcon,
          disruptionsFeedbackPrompt,
          divider,
          empty,
          emptyGraphic,
          emptyTitle,
          binding_errorState,
          progress,
          recycler,
          recyclerContainer,
          refreshLayout);
    }
    // Reached only through a break, with id naming the failed lookup; getResourceName returns a
    // name of the form package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
