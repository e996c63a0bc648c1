/*
 * Binds list_topups_group_title, a layout whose root is a single TextView. The group title is that
 * root view itself, so bind does no child lookups and has no missing-view path. The only failure
 * is a ClassCastException when the root is not a TextView.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_topups_group_title that have an id.
 */
public final class ListTopupsGroupTitleBinding implements ViewBinding {
  /**
   * Same object as groupTitle. Both fields are set from the one root view in bind.
   */
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView groupTitle;

  private ListTopupsGroupTitleBinding(@NonNull TextView rootView, @NonNull TextView groupTitle) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTopupsGroupTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTopupsGroupTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually afterwards, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_topups_group_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTopupsGroupTitleBinding bind(@NonNull View rootView) {
    // The root is reused as the title instead of being searched for. For that reason this bind
    // never throws NullPointerException for a missing view.
    TextView groupTitle = (TextView) rootView;
    return new ListTopupsGroupTitleBinding((TextView) rootView, groupTitle);
  }
}
