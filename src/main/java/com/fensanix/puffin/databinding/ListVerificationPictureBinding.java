/*
 * Binds the list_verification_picture view, a FrameLayout that holds the user picture and a second
 * ImageView for the verified marker. inflate builds the tree and passes it to bind, which finds
 * user_picture and then user_picture_verified under the root. Both must exist, or bind throws a
 * NullPointerException that names the first one missing. getRoot returns the root as a
 * FrameLayout.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_verification_picture that have an id.
 */
public final class ListVerificationPictureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView userPicture;

  /**
   * A separate ImageView from userPicture. Both are found by their own ids.
   */
  @NonNull
  public final ImageView userPictureVerified;

  private ListVerificationPictureBinding(@NonNull FrameLayout rootView, @NonNull ImageView userPicture, @NonNull ImageView userPictureVerified) {
    this.rootView = rootView;
    this.userPicture = userPicture;
    this.userPictureVerified = userPictureVerified;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListVerificationPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add the root to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListVerificationPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled manually after inflation. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.list_verification_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListVerificationPictureBinding bind(@NonNull View rootView) {
    int id;
    // If user_picture is missing, id keeps R.id.user_picture and the second lookup is skipped.
    missingId: {
      id = R.id.user_picture;
      ImageView userPicture = ViewBindings.findChildViewById(rootView, id);
      if (userPicture == null) {
        break missingId;
      }

      id = R.id.user_picture_verified;
      ImageView userPictureVerified = ViewBindings.findChildViewById(rootView, id);
      if (userPictureVerified == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Any other type throws
      // ClassCastException.
      return new ListVerificationPictureBinding((FrameLayout) rootView, userPicture, userPictureVerified);
    }
    // Produces the resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
