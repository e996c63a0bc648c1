/*
 * Wraps the list_navigation_user layout, whose root is a LinearLayout holding a user_email
 * TextView. inflate creates the tree and hands its root to bind, which finds the text view and
 * builds the holder. If the text view is absent, bind throws instead of returning a holder.
 */
package com.fensanix.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.user.R;

/**
 * Holds the views of list_navigation_user that have an id.
 */
public final class ListNavigationUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView userEmail;

  private ListNavigationUserBinding(@NonNull LinearLayout rootView, @NonNull TextView userEmail) {
    this.rootView = rootView;
    this.userEmail = userEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListNavigationUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListNavigationUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the layout's root, not the parent, is returned; it
    // is added to the parent by hand on the next lines.
    View root = inflater.inflate(R.layout.list_navigation_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListNavigationUserBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block with id naming the missing view, which the throw below
    // turns into a resource name.
    missingId: {
      id = R.id.user_email;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout, even when user_email
      // was found.
      return new ListNavigationUserBinding((LinearLayout) rootView, userEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
