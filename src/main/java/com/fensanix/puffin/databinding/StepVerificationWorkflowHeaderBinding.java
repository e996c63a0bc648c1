/*
 * Wraps an inflated step_verification_workflow_header layout, keeping its LinearLayout root, the
 * two ImageViews and the title TextView. inflate builds the view unattached, adds it to the parent
 * only when attachToParent is true, and passes it to bind. bind checks status, title and
 * expand_collapse in that order and throws on the first one that is absent.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of step_verification_workflow_header that have an id.
 */
public final class StepVerificationWorkflowHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView status;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView expandCollapse;

  private StepVerificationWorkflowHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView status, @NonNull TextView title, @NonNull ImageView expandCollapse) {
    this.rootView = rootView;
    this.status = status;
    this.title = title;
    this.expandCollapse = expandCollapse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepVerificationWorkflowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepVerificationWorkflowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout params
    // and the explicit addView decides whether the view is attached.
    View root = inflater.inflate(R.layout.step_verification_workflow_header, parent, false);
    // Requires a non-null parent; a true flag with null throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepVerificationWorkflowHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that was missing; with
    // status absent, the error reports status and the other ids are not checked.
    missingId: {
      id = R.id.status;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.expand_collapse;
      ImageView expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      return new StepVerificationWorkflowHeaderBinding((LinearLayout) rootView, status, title, expandCollapse);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
