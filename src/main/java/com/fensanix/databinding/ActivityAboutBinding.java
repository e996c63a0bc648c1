/*
 * Binds the activity_about layout, whose root view is itself the list, so the binding's root and
 * aboutList are one RecyclerView. inflate creates the view tree, adds it to the parent only when
 * asked, and hands it to bind. bind does no id lookup, only a cast, so a layout whose root is not
 * a RecyclerView fails there with a ClassCastException.
 */
package com.fensanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fensanix.R;

/**
 * Holds the views of activity_about that have an id.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView aboutList;

  private ActivityAboutBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView aboutList) {
    this.rootView = rootView;
    this.aboutList = aboutList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for its layout parameters; any attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    RecyclerView aboutList = (RecyclerView) rootView;
    return new ActivityAboutBinding((RecyclerView) rootView, aboutList);
  }
}
