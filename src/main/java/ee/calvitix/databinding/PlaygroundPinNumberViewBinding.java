/*
 * Wraps the playground_pin_number_view layout, whose root is a single CustomTextView. inflate
 * builds the view and delegates to bind, which casts the root and exposes it both through getRoot
 * and as tvNumber.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextView;

public final class PlaygroundPinNumberViewBinding implements ViewBinding {
  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView tvNumber;

  private PlaygroundPinNumberViewBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView tvNumber) {
    this.rootView = rootView;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaygroundPinNumberViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaygroundPinNumberViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.playground_pin_number_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it. The
      // one-argument inflate always passes null and false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaygroundPinNumberViewBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check makes a null root fail
    // with an NPE naming rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CustomTextView tvNumber = (CustomTextView) rootView;

    return new PlaygroundPinNumberViewBinding((CustomTextView) rootView, tvNumber);
  }
}
