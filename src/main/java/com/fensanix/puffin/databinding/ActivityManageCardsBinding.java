/*
 * Wraps an inflated activity_manage_cards tree whose root is a FrameLayout and exposes a
 * RecyclerView, an empty-state text, an add-card button and a progress bar. inflate delegates to
 * bind, which finds the four views in order and throws a NullPointerException naming the first
 * missing id.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of activity_manage_cards that have an id.
 */
public final class ActivityManageCardsBinding implements ViewBinding {
  /**
   * Typed FrameLayout because bind casts the root to that type, and getRoot returns this narrower
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final Button addCard;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityManageCardsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recycler, @NonNull TextView emptyView, @NonNull Button addCard, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.emptyView = emptyView;
    this.addCard = addCard;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params. The addView below does any attaching, so
    // attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_manage_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageCardsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search, so a failed search leaves the matching id for the error
      // message; with the recycler missing, the message names recycler and no later lookup runs.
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

      id = R.id.add_card;
      Button addCard = ViewBindings.findChildViewById(rootView, id);
      if (addCard == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout raises ClassCastException here, not the missing-view
      // exception.
      return new ActivityManageCardsBinding((FrameLayout) rootView, recycler, emptyView, addCard, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
