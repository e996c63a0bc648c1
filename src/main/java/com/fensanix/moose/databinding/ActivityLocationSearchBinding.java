/*
 * Binds the location search layout's toolbar, search text field and results list into one object
 * with final fields. Callers either inflate the layout through one of the two inflate overloads or
 * pass an existing view tree to bind. Both inflate overloads finish in bind. bind looks up each
 * required id in a fixed order and throws at the first one that is absent. The private constructor
 * sets every field once, so a returned instance never holds a null view.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of activity_location_search that have an id.
 */
public final class ActivityLocationSearchBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it is given to LinearLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final EditText locationSearchText;

  @NonNull
  public final ListView locationSearchResults;

  private ActivityLocationSearchBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull EditText locationSearchText, @NonNull ListView locationSearchResults) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.locationSearchText = locationSearchText;
    this.locationSearchResults = locationSearchResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from parent
    // while still returning the layout's own root, which is what bind needs. Attaching is done by
    // hand below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_location_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationSearchBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so after a break it names the missing
    // view. The lookups run toolbar, then text field, then results, so if the text field and
    // results are both absent, the text field is reported.
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.location_search_text;
      EditText locationSearchText = ViewBindings.findChildViewById(rootView, id);
      if (locationSearchText == null) {
        break missingId;
      }

      id = R.id.location_search_results;
      ListView locationSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (locationSearchResults == null) {
        break missingId;
      }

      return new ActivityLocationSearchBinding((LinearLayout) rootView, defaultToolbar, locationSearchText, locationSearchResults);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
