/*
 * Binds the tags layout, which has a close button and a RecyclerView under a ConstraintLayout
 * root. The inflate methods create the layout and pass it to bind. bind finds both views by id and
 * either returns a complete binding or throws, naming the first missing id.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomFabView;

public final class FragmentTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFabView fabClose;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentTagsBinding(@NonNull ConstraintLayout rootView, @NonNull CustomFabView fabClose,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fabClose = fabClose;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Attaching happens in the next step, and
    // that step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTagsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // fab_close is checked before recycler_view, so if both are absent only fab_close is named in
    // the exception.
    missingId: {
      id = R.id.fab_close;
      CustomFabView fabClose = ViewBindings.findChildViewById(rootView, id);
      if (fabClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both children were found, so the cast of the root is the only step left that can fail.
      return new FragmentTagsBinding((ConstraintLayout) rootView, fabClose, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
