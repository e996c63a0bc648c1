/*
 * Wraps an inflated list_verification_requirement layout and keeps typed references to its root
 * LinearLayout, the two TextViews and the inner typeContainer LinearLayout. Both inflate overloads
 * inflate the layout without attaching it, add it to the parent only on request, and then pass the
 * root to bind. bind looks up each child by id in a fixed order and either builds the binding or
 * throws, naming the first id it could not find.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_verification_requirement that have an id.
 */
public final class ListVerificationRequirementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView verificationName;

  @NonNull
  public final TextView verificationDescription;

  @NonNull
  public final LinearLayout typeContainer;

  private ListVerificationRequirementBinding(@NonNull LinearLayout rootView, @NonNull TextView verificationName, @NonNull TextView verificationDescription, @NonNull LinearLayout typeContainer) {
    this.rootView = rootView;
    this.verificationName = verificationName;
    this.verificationDescription = verificationDescription;
    this.typeContainer = typeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListVerificationRequirementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListVerificationRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view, so addView below attaches it at most once.
    View root = inflater.inflate(R.layout.list_verification_requirement, parent, false);
    // A true attachToParent with a null parent throws NullPointerException on addView, so callers
    // asking to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListVerificationRequirementBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the error path below, and id still holds the id that was just
    // looked up; if verification_description is absent, for example, only that name is reported.
    missingId: {
      id = R.id.verification_name;
      TextView verificationName = ViewBindings.findChildViewById(rootView, id);
      if (verificationName == null) {
        break missingId;
      }

      id = R.id.verification_description;
      TextView verificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (verificationDescription == null) {
        break missingId;
      }

      id = R.id.type_container;
      LinearLayout typeContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeContainer == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other view type throws
      // ClassCastException here.
      return new ListVerificationRequirementBinding((LinearLayout) rootView, verificationName, verificationDescription, typeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
