/*
 * Gives typed access to the ImageView and TextView inside the layout_carnet layout, whose root is
 * a LinearLayout. inflate builds the view tree detached and hands its root to bind. bind finds
 * both children by id and throws a NullPointerException naming the first id it cannot find.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.puffin.R;

public final class LayoutCarnetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView. findChildViewById returns whatever view carries this id, cast to that
   * type.
   */
  @NonNull
  public final ImageView carnetLayout;

  @NonNull
  public final TextView carnetPrompt;

  private LayoutCarnetBinding(@NonNull LinearLayout rootView, @NonNull ImageView carnetLayout,
      @NonNull TextView carnetPrompt) {
    this.rootView = rootView;
    this.carnetLayout = carnetLayout;
    this.carnetPrompt = carnetPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCarnetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCarnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's own root. When asked, addView
    // attaches it afterwards.
    View root = inflater.inflate(R.layout.layout_carnet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCarnetBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // A null lookup breaks out of this block, leaving id on the missing view for the error below.
    missingId: {
      id = R.id.carnet_layout;
      ImageView carnetLayout = ViewBindings.findChildViewById(rootView, id);
      if (carnetLayout == null) {
        break missingId;
      }

      id = R.id.carnet_prompt;
      TextView carnetPrompt = ViewBindings.findChildViewById(rootView, id);
      if (carnetPrompt == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children were found.
      return new LayoutCarnetBinding((LinearLayout) rootView, carnetLayout, carnetPrompt);
    }
    // getResourceName gives the id's full resource name, so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
