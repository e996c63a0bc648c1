/*
 * Binds activity_topups, pairing a fragment container with three included sub-layouts for the
 * loading, empty and error states. bind finds the root view of each include by its id under the
 * layout root and passes it to that include's own binding. A complete ActivityTopupsBinding
 * therefore means every nested binding also resolved. inflate only creates the tree and defers to
 * bind, and the resulting fields are final.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.puffin.R;

/**
 * Holds the views of activity_topups that have an id.
 */
public final class ActivityTopupsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentHolder;

  @NonNull
  public final IncludeTopupsLoadingStateBinding loadingState;

  @NonNull
  public final IncludeTopupsEmptyStateBinding emptyState;

  @NonNull
  public final IncludeErrorStateBinding errorState;

  private ActivityTopupsBinding(@NonNull LinearLayout rootView, @NonNull FragmentContainerView fragmentHolder, @NonNull IncludeTopupsLoadingStateBinding loadingState, @NonNull IncludeTopupsEmptyStateBinding emptyState, @NonNull IncludeErrorStateBinding errorState) {
    this.rootView = rootView;
    this.fragmentHolder = fragmentHolder;
    this.loadingState = loadingState;
    this.emptyState = emptyState;
    this.errorState = errorState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopupsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attachment, so the root's XML layout parameters are not
    // resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself. The manual addView
    // afterwards needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_topups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopupsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_holder;
      FragmentContainerView fragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHolder == null) {
        break missingId;
      }

      id = R.id.loading_state;
      // An included layout is looked up as a plain View under the include's id; its typed children
      // are resolved by the nested bind call below.
      View loadingStateView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStateView == null) {
        break missingId;
      }
      // The nested bind can throw its own missing-view exception for a child inside the include.
      // That exception leaves this method directly rather than going through the missingId path.
      IncludeTopupsLoadingStateBinding loadingState = IncludeTopupsLoadingStateBinding.bind(loadingStateView);

      id = R.id.empty_state;
      View emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }
      IncludeTopupsEmptyStateBinding emptyState = IncludeTopupsEmptyStateBinding.bind(emptyStateView);

      id = R.id.error_state;
      View errorStateView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateView == null) {
        break missingId;
      }
      // The error-state binding comes from another package's binding class but is bound the same
      // way as the two includes above.
      IncludeErrorStateBinding errorState = IncludeErrorStateBinding.bind(errorStateView);

      return new ActivityTopupsBinding((LinearLayout) rootView, fragmentHolder, loadingState, emptyState, errorState);
    }
    // Reached only through a break; id then holds whichever of the four ids failed first. For
    // example, it is R.id.empty_state when the fragment holder and the loading include were both
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
