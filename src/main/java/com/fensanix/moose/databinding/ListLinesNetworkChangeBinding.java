/*
 * Binds list_lines_network_change: a ConstraintLayout root with an information image, a highlight
 * label, a title and description, and two MaterialButtons for changing and reverting. bind looks
 * the six children up in declaration order, stops at the first absent one and reports it by
 * resource name. Only when all six are present does it build the binding. inflate supplies the
 * view tree and optional attachment before delegating to bind.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of list_lines_network_change that have an id.
 */
public final class ListLinesNetworkChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView information;

  @NonNull
  public final TextView highlight;

  @NonNull
  public final TextView networkChangeTitle;

  @NonNull
  public final TextView networkChangeDescription;

  /**
   * Typed as MaterialButton from the Material Components library, so bind needs that class or a
   * subclass under network_change_button; the same applies to networkRevertButton.
   */
  @NonNull
  public final MaterialButton networkChangeButton;

  @NonNull
  public final MaterialButton networkRevertButton;

  private ListLinesNetworkChangeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView information, @NonNull TextView highlight, @NonNull TextView networkChangeTitle, @NonNull TextView networkChangeDescription, @NonNull MaterialButton networkChangeButton, @NonNull MaterialButton networkRevertButton) {
    this.rootView = rootView;
    this.information = information;
    this.highlight = highlight;
    this.networkChangeTitle = networkChangeTitle;
    this.networkChangeDescription = networkChangeDescription;
    this.networkChangeButton = networkChangeButton;
    this.networkRevertButton = networkRevertButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLinesNetworkChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLinesNetworkChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns this layout's root rather than the parent,
    // which is what bind expects. The addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_lines_network_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLinesNetworkChangeBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup leaves the block with id holding that view's id. With information and
    // highlight found but network_change_title missing, the thrown message names
    // network_change_title.
    missingId: {
      id = R.id.information;
      ImageView information = ViewBindings.findChildViewById(rootView, id);
      if (information == null) {
        break missingId;
      }

      id = R.id.highlight;
      TextView highlight = ViewBindings.findChildViewById(rootView, id);
      if (highlight == null) {
        break missingId;
      }

      id = R.id.network_change_title;
      TextView networkChangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (networkChangeTitle == null) {
        break missingId;
      }

      id = R.id.network_change_description;
      TextView networkChangeDescription = ViewBindings.findChildViewById(rootView, id);
      if (networkChangeDescription == null) {
        break missingId;
      }

      id = R.id.network_change_button;
      MaterialButton networkChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (networkChangeButton == null) {
        break missingId;
      }

      id = R.id.network_revert_button;
      MaterialButton networkRevertButton = ViewBindings.findChildViewById(rootView, id);
      if (networkRevertButton == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new ListLinesNetworkChangeBinding((ConstraintLayout) rootView, information, highlight, networkChangeTitle, networkChangeDescription, networkChangeButton, networkRevertButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
