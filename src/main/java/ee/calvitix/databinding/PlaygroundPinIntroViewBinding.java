/*
 * Wraps the playground_pin_intro_view layout, whose single view is a CustomTextView serving as its
 * own root. Both inflate overloads build the view and pass it to bind, which checks and casts the
 * root and stores it in two fields.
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

public final class PlaygroundPinIntroViewBinding implements ViewBinding {
  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView tvIntro;

  private PlaygroundPinIntroViewBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView tvIntro) {
    this.rootView = rootView;
    this.tvIntro = tvIntro;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaygroundPinIntroViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaygroundPinIntroViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params suited to that parent. Passing
    // false defers attaching, which then happens below only when the caller asks for it.
    View root = inflater.inflate(R.layout.playground_pin_intro_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaygroundPinIntroViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with a ClassCastException.
    CustomTextView tvIntro = (CustomTextView) rootView;

    return new PlaygroundPinIntroViewBinding((CustomTextView) rootView, tvIntro);
  }
}
