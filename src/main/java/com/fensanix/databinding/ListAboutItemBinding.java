/*
 * Binds one list_about_item row: a LinearLayout root with three text views, the title, the
 * additional info and the highlight. bind resolves them by id in that order and constructs the
 * binding only when all three are present. The first one missing stops the search, and its
 * resource name goes into the NullPointerException thrown after the block.
 */
package com.fensanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.R;

/**
 * Holds the views of list_about_item that have an id.
 */
public final class ListAboutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final TextView aboutAdditionalInfo;

  @NonNull
  public final TextView highlight;

  private ListAboutItemBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutTitle, @NonNull TextView aboutAdditionalInfo, @NonNull TextView highlight) {
    this.rootView = rootView;
    this.aboutTitle = aboutTitle;
    this.aboutAdditionalInfo = aboutAdditionalInfo;
    this.highlight = highlight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAboutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAboutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout parameters to the row, while attaching is left to the check
    // below.
    View root = inflater.inflate(R.layout.list_about_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAboutItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.about_title;
      TextView aboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      // Worked case: if the title is found but about_additional_info is not, id holds that value
      // when the break happens, so the message names about_additional_info and highlight is never
      // searched.
      id = R.id.about_additional_info;
      TextView aboutAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (aboutAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.highlight;
      TextView highlight = ViewBindings.findChildViewById(rootView, id);
      if (highlight == null) {
        break missingId;
      }

      return new ListAboutItemBinding((LinearLayout) rootView, aboutTitle, aboutAdditionalInfo, highlight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
