/*
 * Binds the activity_subscriptions layout, exposing its toolbar and a fragment-hosting container
 * as typed fields. inflate creates the view tree and hands its root to bind. bind requires both
 * ids to resolve under that root before it builds the holder, whose fields never change.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of activity_subscriptions that have an id.
 */
public final class ActivitySubscriptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final FragmentContainerView subscriptionsManage;

  private ActivitySubscriptionsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull FragmentContainerView subscriptionsManage) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.subscriptionsManage = subscriptionsManage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and its XML layout parameters are not applied
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent.addView below does it instead. So bind always receives
    // the layout root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionsBinding bind(@NonNull View rootView) {
    int id;
    // The toolbar is checked first, so if both views are absent the exception names
    // default_toolbar.
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.subscriptions_manage;
      FragmentContainerView subscriptionsManage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsManage == null) {
        break missingId;
      }

      return new ActivitySubscriptionsBinding((LinearLayout) rootView, defaultToolbar, subscriptionsManage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry form, so a missing container yields
    // "Missing required view with ID: com.fensanix.puffin:id/subscriptions_manage".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
