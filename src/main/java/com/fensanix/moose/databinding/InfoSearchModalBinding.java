/*
 * Binds info_search_modal, a LinearLayout root with a result name TextView and a Button. inflate
 * builds the tree and passes it to bind, which finds the TextView first, then the Button, and
 * throws NullPointerException naming the first missing id.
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
 * Holds the views of info_search_modal that have an id.
 */
public final class InfoSearchModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchResultName;

  @NonNull
  public final Button searchResultGetMeHere;

  private InfoSearchModalBinding(@NonNull LinearLayout rootView, @NonNull TextView searchResultName, @NonNull Button searchResultGetMeHere) {
    this.rootView = rootView;
    this.searchResultName = searchResultName;
    this.searchResultGetMeHere = searchResultGetMeHere;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSearchModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSearchModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the modal root rather than parent; parent only lends layout params until addView,
    // which needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.info_search_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSearchModalBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives both lookups one exit; id, set just before each lookup, tells the
    // code after the block which view was missing.
    missingId: {
      id = R.id.search_result_name;
      TextView searchResultName = ViewBindings.findChildViewById(rootView, id);
      if (searchResultName == null) {
        break missingId;
      }

      id = R.id.search_result_get_me_here;
      // A view with this id that is not a Button fails the assignment with ClassCastException
      // rather than reaching the missing-id path.
      Button searchResultGetMeHere = ViewBindings.findChildViewById(rootView, id);
      if (searchResultGetMeHere == null) {
        break missingId;
      }

      return new InfoSearchModalBinding((LinearLayout) rootView, searchResultName, searchResultGetMeHere);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
