/*
 * Gives typed access to the toolbar, the account label, the empty-state label and the post list of
 * the activity_twitter_disruptions layout. inflate builds the layout, attaches it to the parent
 * only when asked, and passes the root to bind. bind looks up each view by id and builds the
 * binding, or throws naming the first id it cannot find.
 */
package com.fensanix.twitter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.twitter.R;

/**
 * Holds the views of activity_twitter_disruptions that have an id.
 */
public final class ActivityTwitterDisruptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final TextView twitterAccount;

  @NonNull
  public final TextView twitterEmpty;

  @NonNull
  public final RecyclerView twitterPosts;

  private ActivityTwitterDisruptionsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull TextView twitterAccount, @NonNull TextView twitterEmpty, @NonNull RecyclerView twitterPosts) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.twitterAccount = twitterAccount;
    this.twitterEmpty = twitterEmpty;
    this.twitterPosts = twitterPosts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwitterDisruptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwitterDisruptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to the parent by hand afterwards, so bind always
    // receives the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.activity_twitter_disruptions, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwitterDisruptionsBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: a failed lookup breaks out with id still holding the missing view's id,
    // which the code after the block reports.
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.twitter_account;
      TextView twitterAccount = ViewBindings.findChildViewById(rootView, id);
      if (twitterAccount == null) {
        break missingId;
      }

      id = R.id.twitter_empty;
      TextView twitterEmpty = ViewBindings.findChildViewById(rootView, id);
      if (twitterEmpty == null) {
        break missingId;
      }

      id = R.id.twitter_posts;
      RecyclerView twitterPosts = ViewBindings.findChildViewById(rootView, id);
      if (twitterPosts == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityTwitterDisruptionsBinding((LinearLayout) rootView, defaultToolbar, twitterAccount, twitterEmpty, twitterPosts);
    }
    // Only reached through a break. getResourceName gives the full package:type/name form, so the
    // message shows which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
