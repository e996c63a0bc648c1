/*
 * Binds the list_topups_operator_header view, with operator name and area TextViews and an
 * operator Button. Both inflate paths end in bind. bind finds the three children by id within the
 * root and builds the binding only when none of them is null. Otherwise it throws a
 * NullPointerException that names the first id it could not find. The root is held and returned as
 * a LinearLayout.
 */
package com.fensanix.puffin.databinding;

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
import com.fensanix.puffin.R;

/**
 * Holds the views of list_topups_operator_header that have an id.
 */
public final class ListTopupsOperatorHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView operatorName;

  @NonNull
  public final TextView operatorArea;

  @NonNull
  public final Button operatorButton;

  /**
   * Called only after bind has confirmed each view exists.
   */
  private ListTopupsOperatorHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView operatorName, @NonNull TextView operatorArea, @NonNull Button operatorButton) {
    this.rootView = rootView;
    this.operatorName = operatorName;
    this.operatorArea = operatorArea;
    this.operatorButton = operatorButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTopupsOperatorHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachment off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTopupsOperatorHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params during inflation. Attaching, when
    // requested, happens on the next line and fails if parent is null.
    View root = inflater.inflate(R.layout.list_topups_operator_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTopupsOperatorHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks is operator_name, operator_area, operator_button. id always holds the one
    // currently being checked, so a break reports the right name.
    missingId: {
      id = R.id.operator_name;
      TextView operatorName = ViewBindings.findChildViewById(rootView, id);
      if (operatorName == null) {
        break missingId;
      }

      id = R.id.operator_area;
      TextView operatorArea = ViewBindings.findChildViewById(rootView, id);
      if (operatorArea == null) {
        break missingId;
      }

      id = R.id.operator_button;
      Button operatorButton = ViewBindings.findChildViewById(rootView, id);
      if (operatorButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ListTopupsOperatorHeaderBinding((LinearLayout) rootView, operatorName, operatorArea, operatorButton);
    }
    // The failing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
