/*
 * Wraps the list_feedback layout: inflate builds it from R.layout.list_feedback and hands its root
 * to bind, which looks up the prompt text, two button rows and five buttons by id and keeps them
 * in final fields. bind can also be called on its own for a view inflated elsewhere. A binding is
 * created only once every view has been found, and otherwise bind throws, so a binding that exists
 * has all its fields non-null.
 */
package com.fensanix.framework.databinding;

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
import com.fensanix.framework.R;

/**
 * Holds the views of list_feedback that have an id.
 */
public final class ListFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView feedbackPrompt;

  @NonNull
  public final LinearLayout feedbackButtonLayout1;

  @NonNull
  public final Button feedbackNegativeButton;

  @NonNull
  public final Button feedbackNeutralButton;

  @NonNull
  public final Button feedbackPositiveButton;

  @NonNull
  public final LinearLayout feedbackButtonLayout2;

  @NonNull
  public final Button feedbackNotNowButton;

  @NonNull
  public final Button feedbackActionButton;

  /**
   * Private so that bind is the only way in, and bind passes only views it has found and checked
   * for null.
   */
  private ListFeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextView feedbackPrompt, @NonNull LinearLayout feedbackButtonLayout1, @NonNull Button feedbackNegativeButton, @NonNull Button feedbackNeutralButton, @NonNull Button feedbackPositiveButton, @NonNull LinearLayout feedbackButtonLayout2, @NonNull Button feedbackNotNowButton, @NonNull Button feedbackActionButton) {
    this.rootView = rootView;
    this.feedbackPrompt = feedbackPrompt;
    this.feedbackButtonLayout1 = feedbackButtonLayout1;
    this.feedbackNegativeButton = feedbackNegativeButton;
    this.feedbackNeutralButton = feedbackNeutralButton;
    this.feedbackPositiveButton = feedbackPositiveButton;
    this.feedbackButtonLayout2 = feedbackButtonLayout2;
    this.feedbackNotNowButton = feedbackNotNowButton;
    this.feedbackActionButton = feedbackActionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params that fit it. attachToRoot is false, so
    // the inflater returns the layout's own root rather than the parent, and bind gets the view it
    // expects; any adding is done below.
    View root = inflater.inflate(R.layout.list_feedback, parent, false);
    // With attachToParent true, the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break out of this block leaves id naming the first
    // missing view, and no later view is looked up. For example, if feedback_neutral_button is
    // missing, the prompt, the first row and the negative button are found. The break then skips
    // the positive, second-row, not-now and action lookups, and the message names
    // feedback_neutral_button.
    missingId: {
      id = R.id.feedback_prompt;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      TextView feedbackPrompt = ViewBindings.findChildViewById(rootView, id);
      if (feedbackPrompt == null) {
        break missingId;
      }

      id = R.id.feedback_button_layout1;
      LinearLayout feedbackButtonLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButtonLayout1 == null) {
        break missingId;
      }

      id = R.id.feedback_negative_button;
      Button feedbackNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackNegativeButton == null) {
        break missingId;
      }

      id = R.id.feedback_neutral_button;
      Button feedbackNeutralButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackNeutralButton == null) {
        break missingId;
      }

      id = R.id.feedback_positive_button;
      Button feedbackPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackPositiveButton == null) {
        break missingId;
      }

      id = R.id.feedback_button_layout2;
      LinearLayout feedbackButtonLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButtonLayout2 == null) {
        break missingId;
      }

      id = R.id.feedback_not_now_button;
      Button feedbackNotNowButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackNotNowButton == null) {
        break missingId;
      }

      id = R.id.feedback_action_button;
      Button feedbackActionButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackActionButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind throws ClassCastException if it is given a root
      // of another type.
      return new ListFeedbackBinding((LinearLayout) rootView, feedbackPrompt, feedbackButtonLayout1, feedbackNegativeButton, feedbackNeutralButton, feedbackPositiveButton, feedbackButtonLayout2, feedbackNotNowButton, feedbackActionButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
