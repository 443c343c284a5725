/*
 * Inflates the custom_fab_timer_view layout, or wraps an inflated one, and exposes its progress
 * bar, its time text and the root container. bind looks up the two children by ID and throws with
 * the missing ID's resource name. The root must be a RelativeLayout because bind casts it twice.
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
import ee.calvitix.v2.customview.CustomProgressBarView;
import ee.calvitix.v2.customview.CustomTextView;

public final class CustomFabTimerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomProgressBarView pbCircle;

  /**
   * Holds the same object as rootView, since bind casts the root instead of looking it up.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final CustomTextView tvTimeLeft;

  private CustomFabTimerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomProgressBarView pbCircle, @NonNull RelativeLayout rlContainer,
      @NonNull CustomTextView tvTimeLeft) {
    this.rootView = rootView;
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
  public static CustomFabTimerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller receives a detached root and adds it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFabTimerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_fab_timer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFabTimerViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.pb_circle;
      CustomProgressBarView pbCircle = ViewBindings.findChildViewById(rootView, id);
      if (pbCircle == null) {
        break missingId;
      }

      // No lookup and no id update here, because the root doubles as the container; this step can
      // fail only through the cast.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.tv_time_left;
      CustomTextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      // Only reached when both lookups found their view; the same root reference fills both
      // rootView and rlContainer.
      return new CustomFabTimerViewBinding((RelativeLayout) rootView, pbCircle, rlContainer,
          tvTimeLeft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
