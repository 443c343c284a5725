/*
 * Wraps the playground_pin_view layout, whose root is a single ImageView. inflate creates the view
 * and calls bind, which casts the root and stores it as both rootView and ivMarkerPin.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ee.calvitix.R;

public final class PlaygroundPinViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Always the same instance as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final ImageView ivMarkerPin;

  private PlaygroundPinViewBinding(@NonNull ImageView rootView, @NonNull ImageView ivMarkerPin) {
    this.rootView = rootView;
    this.ivMarkerPin = ivMarkerPin;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaygroundPinViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaygroundPinViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.playground_pin_view, parent, false);
    // The view is inflated detached and added here only on request, so it is attached at most
    // once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaygroundPinViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not an ImageView.
    ImageView ivMarkerPin = (ImageView) rootView;

    return new PlaygroundPinViewBinding((ImageView) rootView, ivMarkerPin);
  }
}
