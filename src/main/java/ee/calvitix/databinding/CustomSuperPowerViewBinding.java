/*
 * Binds the super-power layout, whose root is a `RelativeLayout`, to an icon, a circular progress
 * bar and a time-left text view, and also exposes the root a second time as `rlContainer`.
 * `inflate` creates the root, optionally attaches it, and calls `bind`. `bind` checks
 * `iv_fab_icon`, then `pb_circle`, then `tv_time_left`, and throws naming the first that is
 * missing.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomImageView;
import ee.calvitix.v2.customview.CustomProgressBarView;
import ee.calvitix.v2.customview.CustomTextView;

public final class CustomSuperPowerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomImageView ivFabIcon;

  @NonNull
  public final CustomProgressBarView pbCircle;

  /**
   * The same object as `rootView`, so changing it changes what `getRoot` returns.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final CustomTextView tvTimeLeft;

  private CustomSuperPowerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomImageView ivFabIcon, @NonNull CustomProgressBarView pbCircle,
      @NonNull RelativeLayout rlContainer, @NonNull CustomTextView tvTimeLeft) {
    this.rootView = rootView;
    this.ivFabIcon = ivFabIcon;
    this.pbCircle = pbCircle;
    this.rlContainer = rlContainer;
    this.tvTimeLeft = tvTimeLeft;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSuperPowerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSuperPowerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` only supplies `LayoutParams` here; `root` is the layout's own `RelativeLayout`,
    // which `bind` requires.
    View root = inflater.inflate(R.layout.custom_super_power_view, parent, false);
    // `attachToParent` true requires a non-null `parent`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSuperPowerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_fab_icon;
      CustomImageView ivFabIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFabIcon == null) {
        break missingId;
      }

      id = R.id.pb_circle;
      CustomProgressBarView pbCircle = ViewBindings.findChildViewById(rootView, id);
      if (pbCircle == null) {
        break missingId;
      }

      // The root layout doubles as the container.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      // `rlContainer` involves no lookup, so it can never be the reported missing id; after
      // `pb_circle` succeeds, the next possible failure is this one.
      id = R.id.tv_time_left;
      CustomTextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      // If the root is not a `RelativeLayout`, the earlier cast for `rlContainer` has already
      // thrown a `ClassCastException`.
      return new CustomSuperPowerViewBinding((RelativeLayout) rootView, ivFabIcon, pbCircle,
          rlContainer, tvTimeLeft);
    }
    // Reports whichever of the three looked-up ids failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
