/*
 * Binds include_fragment_holder, whose root FrameLayout is itself the fragment container. Unlike
 * the other bindings it looks nothing up, so bind can fail only at the cast, never with a
 * missing-id error.
 */
package com.fensanix.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fensanix.framework.R;

/**
 * Holds the views of include_fragment_holder that have an id.
 */
public final class IncludeFragmentHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentHolder;

  private IncludeFragmentHolderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentHolder) {
    this.rootView = rootView;
    this.fragmentHolder = fragmentHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFragmentHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFragmentHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the FrameLayout root; attaching to the parent
    // follows only on request.
    View root = inflater.inflate(R.layout.include_fragment_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFragmentHolderBinding bind(@NonNull View rootView) {
    // fragmentHolder and the root are the same object; a root of another type throws
    // ClassCastException here.
    FrameLayout fragmentHolder = (FrameLayout) rootView;
    return new IncludeFragmentHolderBinding((FrameLayout) rootView, fragmentHolder);
  }
}
