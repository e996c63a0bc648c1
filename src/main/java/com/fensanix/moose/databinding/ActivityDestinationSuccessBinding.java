/*
 * Inflates activity_destination_success, or wraps a view already inflated from it, and holds its
 * root LinearLayout and five required child views in final fields. Both inflate methods end in
 * bind, which looks up every id before building an instance, so a binding exists only when all
 * five views were found.
 */
package com.fensanix.moose.databinding;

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
import com.fensanix.moose.R;

/**
 * Holds the views of activity_destination_success that have an id.
 */
public final class ActivityDestinationSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout destinationFeedbackQuestion;

  @NonNull
  public final Button destinationFeedbackNo;

  @NonNull
  public final Button destinationFeedbackYes;

  @NonNull
  public final TextView destinationFeedbackAnswer;

  @NonNull
  public final Button destinationFeedbackAction;

  /**
   * Private, so every instance comes through bind after its checks.
   */
  private ActivityDestinationSuccessBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout destinationFeedbackQuestion, @NonNull Button destinationFeedbackNo, @NonNull Button destinationFeedbackYes, @NonNull TextView destinationFeedbackAnswer, @NonNull Button destinationFeedbackAction) {
    this.rootView = rootView;
    this.destinationFeedbackQuestion = destinationFeedbackQuestion;
    this.destinationFeedbackNo = destinationFeedbackNo;
    this.destinationFeedbackYes = destinationFeedbackYes;
    this.destinationFeedbackAnswer = destinationFeedbackAnswer;
    this.destinationFeedbackAction = destinationFeedbackAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDestinationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so layout_ attributes on the layout's root view are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDestinationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand returns the layout's own root, not the
    // parent, while still letting the parent supply layout params; passing true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_destination_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDestinationSuccessBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up, so the code after the block can name the first view that
    // was not found.
    int id;
    // A break leaves this labelled block and skips the return, reaching the throw.
    missingId: {
      id = R.id.destination_feedback_question;
      // findChildViewById searches the root's descendants, not the root itself.
      LinearLayout destinationFeedbackQuestion = ViewBindings.findChildViewById(rootView, id);
      if (destinationFeedbackQuestion == null) {
        break missingId;
      }

      id = R.id.destination_feedback_no;
      Button destinationFeedbackNo = ViewBindings.findChildViewById(rootView, id);
      if (destinationFeedbackNo == null) {
        break missingId;
      }

      id = R.id.destination_feedback_yes;
      Button destinationFeedbackYes = ViewBindings.findChildViewById(rootView, id);
      if (destinationFeedbackYes == null) {
        break missingId;
      }

      id = R.id.destination_feedback_answer;
      TextView destinationFeedbackAnswer = ViewBindings.findChildViewById(rootView, id);
      if (destinationFeedbackAnswer == null) {
        break missingId;
      }

      id = R.id.destination_feedback_action;
      Button destinationFeedbackAction = ViewBindings.findChildViewById(rootView, id);
      if (destinationFeedbackAction == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout.
      return new ActivityDestinationSuccessBinding((LinearLayout) rootView, destinationFeedbackQuestion, destinationFeedbackNo, destinationFeedbackYes, destinationFeedbackAnswer, destinationFeedbackAction);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
