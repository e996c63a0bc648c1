/*
 * Binds activity_user_account, a LinearLayout root with a Toolbar and a FragmentContainerView.
 * inflate turns the resource into views and gives the root to bind. bind finds both children by id
 * and returns them with the root, or throws if either is absent, so no field is ever left null.
 */
package com.fensanix.user.databinding;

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
import com.fensanix.user.R;

/**
 * Holds the views of activity_user_account that have an id.
 */
public final class ActivityUserAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private ActivityUserAccountBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if there is one, only supplies layout params here. Attaching waits for the flag
    // below, and needs a non-null parent when that flag is true.
    View root = inflater.inflate(R.layout.activity_user_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAccountBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, the break skips the constructor and lands on the throw with id
    // still set to the view that failed.
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // This cast requires the layout root to be a LinearLayout.
      return new ActivityUserAccountBinding((LinearLayout) rootView, defaultToolbar, navHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
