/*
 * Binds include_navigation_content: a LinearLayout root with a toolbar, a tab bar and a content
 * frame. ActivityNavigationDrawerBinding builds one of these from its included view, so a missing
 * id here aborts that outer bind as well. Lookups go toolbar, tabs, frame, and the first miss ends
 * the search.
 */
package com.fensanix.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of include_navigation_content that have an id.
 */
public final class IncludeNavigationContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout contentFrame;

  private IncludeNavigationContentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull TabLayout tabLayout, @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.tabLayout = tabLayout;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeNavigationContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeNavigationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so inflate hands back this layout's root rather than the
    // parent, and bind then takes it apart.
    View root = inflater.inflate(R.layout.include_navigation_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeNavigationContentBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the constructor; id keeps the id of the view not
    // found, for the error below.
    missingId: {
      id = R.id.default_toolbar;
      // Searches the views inside rootView; a root that is not a ViewGroup yields null and so the
      // missing-id error.
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      return new IncludeNavigationContentBinding((LinearLayout) rootView, defaultToolbar, tabLayout, contentFrame);
    }
    // getResourceName gives the id's full name, in package:id/tab_layout form, so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
