/*
 * Binds fragment_select_source, which needs the same two ids as fragment_select_card: a card
 * container and an add-card button. bind resolves them in that order under the root and returns a
 * holder whose fields never change. Either inflate overload leads to bind, so every instance has
 * both views non-null.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of fragment_select_source that have an id.
 */
public final class FragmentSelectSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardsContainer;

  @NonNull
  public final Button addCard;

  private FragmentSelectSourceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardsContainer, @NonNull Button addCard) {
    this.rootView = rootView;
    this.cardsContainer = cardsContainer;
    this.addCard = addCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root comes back detached and its XML layout parameters are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_select_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectSourceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup is limited to this root, so the cards_container id shared with fragment_select_card
      // cannot pick up the other layout's view.
      id = R.id.cards_container;
      LinearLayout cardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardsContainer == null) {
        break missingId;
      }

      id = R.id.add_card;
      // Reached only after the container is found; if this lookup fails, the message names
      // add_card.
      Button addCard = ViewBindings.findChildViewById(rootView, id);
      if (addCard == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentSelectSourceBinding((LinearLayout) rootView, cardsContainer, addCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
