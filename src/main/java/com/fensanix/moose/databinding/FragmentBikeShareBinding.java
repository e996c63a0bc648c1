/*
 * Binds the fragment_bike_share layout to typed fields so callers reach its five id-bearing
 * children without doing their own lookups. inflate builds the view tree and hands its root to
 * bind, and bind can also be called directly on a tree that is already inflated. Either way, bind
 * alone looks up each child and calls the private constructor, so every field is set exactly once.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of fragment_bike_share that have an id.
 */
public final class FragmentBikeShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView integration;

  @NonNull
  public final TextView linkWhat;

  @NonNull
  public final Button getMeHere;

  private FragmentBikeShareBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView description, @NonNull TextView integration, @NonNull TextView linkWhat, @NonNull Button getMeHere) {
    this.rootView = rootView;
    this.title = title;
    this.description = description;
    this.integration = integration;
    this.linkWhat = linkWhat;
    this.getMeHere = getMeHere;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBikeShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBikeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind needs,
    // rather than the parent; the parent still supplies layout parameters. Attaching, if asked
    // for, is done by hand below, and in that case parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_bike_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBikeShareBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves it naming the first child
    // not found; for example, a layout lacking link_what stops there and never searches for
    // get_me_here. findChildViewById searches only the root's descendants.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.integration;
      TextView integration = ViewBindings.findChildViewById(rootView, id);
      if (integration == null) {
        break missingId;
      }

      id = R.id.link_what;
      TextView linkWhat = ViewBindings.findChildViewById(rootView, id);
      if (linkWhat == null) {
        break missingId;
      }

      id = R.id.get_me_here;
      Button getMeHere = ViewBindings.findChildViewById(rootView, id);
      if (getMeHere == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a LinearLayout, even after all
      // five children were found.
      return new FragmentBikeShareBinding((LinearLayout) rootView, title, description, integration, linkWhat, getMeHere);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
