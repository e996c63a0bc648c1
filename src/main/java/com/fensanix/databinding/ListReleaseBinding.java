/*
 * Binds one list_release row: a LinearLayout root holding the text views releaseTitle,
 * releaseTitleNew, releaseName and releaseNotes, plus a LinearLayout ratingContainer and the text
 * views ratingPromptTitle and ratingPrompt. bind looks up all seven views by id in a fixed order
 * and builds the binding only when every one is found. The first lookup that comes back null
 * breaks out of the labelled block. The NullPointerException thrown after it then names that
 * view's resource id.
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
 * Holds the views of list_release that have an id.
 */
public final class ListReleaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView releaseTitle;

  @NonNull
  public final TextView releaseTitleNew;

  @NonNull
  public final TextView releaseName;

  @NonNull
  public final TextView releaseNotes;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final TextView ratingPromptTitle;

  @NonNull
  public final TextView ratingPrompt;

  private ListReleaseBinding(@NonNull LinearLayout rootView, @NonNull TextView releaseTitle, @NonNull TextView releaseTitleNew, @NonNull TextView releaseName, @NonNull TextView releaseNotes, @NonNull LinearLayout ratingContainer, @NonNull TextView ratingPromptTitle, @NonNull TextView ratingPrompt) {
    this.rootView = rootView;
    this.releaseTitle = releaseTitle;
    this.releaseTitleNew = releaseTitleNew;
    this.releaseName = releaseName;
    this.releaseNotes = releaseNotes;
    this.ratingContainer = ratingContainer;
    this.ratingPromptTitle = ratingPromptTitle;
    this.ratingPrompt = ratingPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for its layout parameters but not attached; addView below does that
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.list_release, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListReleaseBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the seven lookups so the error path can name whichever view
    // was not found.
    missingId: {
      id = R.id.release_title;
      TextView releaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (releaseTitle == null) {
        break missingId;
      }

      id = R.id.release_title_new;
      TextView releaseTitleNew = ViewBindings.findChildViewById(rootView, id);
      if (releaseTitleNew == null) {
        break missingId;
      }

      id = R.id.release_name;
      TextView releaseName = ViewBindings.findChildViewById(rootView, id);
      if (releaseName == null) {
        break missingId;
      }

      id = R.id.release_notes;
      TextView releaseNotes = ViewBindings.findChildViewById(rootView, id);
      if (releaseNotes == null) {
        break missingId;
      }

      id = R.id.rating_container;
      // ratingContainer is searched for among the root's descendants just like the text views, so
      // the two prompt views below are found by the same root-wide search wherever they sit.
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.rating_prompt_title;
      TextView ratingPromptTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingPromptTitle == null) {
        break missingId;
      }

      id = R.id.rating_prompt;
      TextView ratingPrompt = ViewBindings.findChildViewById(rootView, id);
      if (ratingPrompt == null) {
        break missingId;
      }

      return new ListReleaseBinding((LinearLayout) rootView, releaseTitle, releaseTitleNew, releaseName, releaseNotes, ratingContainer, ratingPromptTitle, ratingPrompt);
    }
    // Worked case: if the first four views resolve but rating_container does not, id still holds
    // rating_container here, so the message names it and the two prompt views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
