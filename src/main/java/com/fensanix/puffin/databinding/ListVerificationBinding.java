/*
 * Wraps the list_verification layout, a RelativeLayout holding three text views and a status
 * ImageView, as typed final fields. inflate forwards to bind, which looks up the four children in
 * order and throws a NullPointerException naming the first absent id; otherwise it builds the
 * instance through the private constructor.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.puffin.R;

public final class ListVerificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView verificationExpiresText;

  @NonNull
  public final TextView verificationExpiresTitle;

  @NonNull
  public final TextView verificationName;

  /**
   * An ImageView, not text; any status shown here is set by callers.
   */
  @NonNull
  public final ImageView verificationStatus;

  private ListVerificationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView verificationExpiresText, @NonNull TextView verificationExpiresTitle,
      @NonNull TextView verificationName, @NonNull ImageView verificationStatus) {
    this.rootView = rootView;
    this.verificationExpiresText = verificationExpiresText;
    this.verificationExpiresTitle = verificationExpiresTitle;
    this.verificationName = verificationName;
    this.verificationStatus = verificationStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that the call returns the new root instead of parent. That root is
    // added to parent below only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Leaving the block by break skips the return, and id keeps the id of the failed lookup: for
    // example R.id.verification_name when the first two texts exist but the name view does not.
    missingId: {
      id = R.id.verification_expires_text;
      TextView verificationExpiresText = ViewBindings.findChildViewById(rootView, id);
      if (verificationExpiresText == null) {
        break missingId;
      }

      id = R.id.verification_expires_title;
      TextView verificationExpiresTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationExpiresTitle == null) {
        break missingId;
      }

      id = R.id.verification_name;
      TextView verificationName = ViewBindings.findChildViewById(rootView, id);
      if (verificationName == null) {
        break missingId;
      }

      id = R.id.verification_status;
      ImageView verificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (verificationStatus == null) {
        break missingId;
      }

      // All four lookups succeeded; the cast fails with ClassCastException if the root is not a
      // RelativeLayout.
      return new ListVerificationBinding((RelativeLayout) rootView, verificationExpiresText,
          verificationExpiresTitle, verificationName, verificationStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
