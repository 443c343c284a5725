/*
 * Gives typed access to the layout_broken_screen layout: a custom super-power view, a
 * broken-screen image and the RelativeLayout root. inflate creates the tree and passes it to bind,
 * which looks up both children by id. bind returns a binding only when both children exist.
 * Otherwise it throws a NullPointerException carrying the resource name of the missing id.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomSuperPowerView;

public final class LayoutBrokenScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomSuperPowerView fabSuperpower;

  @NonNull
  public final ImageView ivBrokenScreen;

  private LayoutBrokenScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomSuperPowerView fabSuperpower, @NonNull ImageView ivBrokenScreen) {
    this.rootView = rootView;
    this.fabSuperpower = fabSuperpower;
    this.ivBrokenScreen = ivBrokenScreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBrokenScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBrokenScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so that attaching stays under the
    // explicit check below.
    View root = inflater.inflate(R.layout.layout_broken_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBrokenScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // fab_superpower is checked first, so if both children are absent the exception names
      // fab_superpower.
      id = R.id.fab_superpower;
      CustomSuperPowerView fabSuperpower = ViewBindings.findChildViewById(rootView, id);
      if (fabSuperpower == null) {
        break missingId;
      }

      id = R.id.iv_broken_screen;
      ImageView ivBrokenScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivBrokenScreen == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only once both lookups have succeeded. A root of
      // another type then throws ClassCastException rather than the missing-view exception.
      return new LayoutBrokenScreenBinding((RelativeLayout) rootView, fabSuperpower,
          ivBrokenScreen);
    }
    // Only the break statements reach this line, so id holds the last id assigned before the
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
