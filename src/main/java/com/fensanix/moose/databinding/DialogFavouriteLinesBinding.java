/*
 * Exposes the views of the dialog_favourite_lines layout as typed final fields. The inflate
 * overloads inflate the layout and pass its root to bind, which can also wrap a root inflated
 * elsewhere. bind looks up each required ID in order, stops at the first missing one and throws
 * with its resource name. Only when every lookup succeeds does it call the private constructor,
 * with the root cast to RelativeLayout.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.moose.R;

public final class DialogFavouriteLinesBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to RelativeLayout, so any other root type throws
   * ClassCastException there.
   */
  private final RelativeLayout rootView;

  public final Button doneButton;

  public final RelativeLayout doneContainer;

  public final EditText filterText;

  public final RecyclerView recycler;

  public final FrameLayout titleContainer;

  /**
   * Private so that only bind builds instances, after each view argument has been found and
   * null-checked.
   */
  private DialogFavouriteLinesBinding(RelativeLayout rootView, Button doneButton,
      RelativeLayout doneContainer, EditText filterText, RecyclerView recycler,
      FrameLayout titleContainer) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.doneContainer = doneContainer;
    this.filterText = filterText;
    this.recycler = recycler;
    this.titleContainer = titleContainer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogFavouriteLinesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogFavouriteLinesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passes false so that inflate returns the layout's root rather than the parent, which only
    // supplies layout params; with a null parent, as inflate(inflater) passes, the root gets none.
    View root = inflater.inflate(R.layout.dialog_favourite_lines, parent, false);
    // A true value with a null parent makes parent.addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if filter_text is absent, done_button and done_container are found, the check for
   * filter_text breaks out with id at R.id.filter_text, and recycler and title_container are never
   * looked up.
   */
  public static DialogFavouriteLinesBinding bind(View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.done_container;
      RelativeLayout doneContainer = ViewBindings.findChildViewById(rootView, id);
      if (doneContainer == null) {
        break missingId;
      }

      id = R.id.filter_text;
      EditText filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title_container;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups have returned non-null views.
      return new DialogFavouriteLinesBinding((RelativeLayout) rootView, doneButton, doneContainer,
          filterText, recycler, titleContainer);
    }
    // Reached only by a break, with id holding the ID that failed; its resource name ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
