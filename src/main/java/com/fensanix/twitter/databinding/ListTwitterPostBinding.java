/*
 * Gives typed access to the list_twitter_post layout. inflate builds the view tree from that
 * resource and hands its root to bind. bind looks up the post text and time views beneath the root
 * and wraps them, with the root, in one object whose fields never change. Callers either inflate a
 * fresh tree or call bind on a tree they already have, and in both cases a missing view ends in an
 * exception rather than a partly filled binding.
 */
package com.fensanix.twitter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.twitter.R;

/**
 * Holds the views of list_twitter_post that have an id.
 */
public final class ListTwitterPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView twitterPostText;

  @NonNull
  public final TextView twitterPostTime;

  private ListTwitterPostBinding(@NonNull LinearLayout rootView, @NonNull TextView twitterPostText, @NonNull TextView twitterPostTime) {
    this.rootView = rootView;
    this.twitterPostText = twitterPostText;
    this.twitterPostTime = twitterPostTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTwitterPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTwitterPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false lets the inflater build the root's layout params
    // from the parent without adding the view. Attaching is done separately below, so when
    // attachToParent is true parent must not be null.
    View root = inflater.inflate(R.layout.list_twitter_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTwitterPostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.twitter_post_text;
      TextView twitterPostText = ViewBindings.findChildViewById(rootView, id);
      if (twitterPostText == null) {
        break missingId;
      }

      id = R.id.twitter_post_time;
      TextView twitterPostTime = ViewBindings.findChildViewById(rootView, id);
      if (twitterPostTime == null) {
        break missingId;
      }

      return new ListTwitterPostBinding((LinearLayout) rootView, twitterPostText, twitterPostTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
