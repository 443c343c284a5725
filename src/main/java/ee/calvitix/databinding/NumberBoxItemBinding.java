/*
 * Wraps the number_box_item layout, whose root is itself a CustomNumberBoxView with no children to
 * look up. inflate builds the view and passes it to bind. bind casts the root and stores it in
 * both fields.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomNumberBoxView;

public final class NumberBoxItemBinding implements ViewBinding {
  @NonNull
  private final CustomNumberBoxView rootView;

  /**
   * The same object as rootView, since bind casts the root into both.
   */
  @NonNull
  public final CustomNumberBoxView numberBox;

  private NumberBoxItemBinding(@NonNull CustomNumberBoxView rootView,
      @NonNull CustomNumberBoxView numberBox) {
    this.rootView = rootView;
    this.numberBox = numberBox;
  }

  @Override
  @NonNull
  public CustomNumberBoxView getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBoxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBoxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.number_box_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBoxItemBinding bind(@NonNull View rootView) {
    // Unlike bindings that look up children, here the only failure modes are a null root and a
    // root of the wrong type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a CustomNumberBoxView, for example when bind is
    // handed a view from a different layout.
    CustomNumberBoxView numberBox = (CustomNumberBoxView) rootView;

    return new NumberBoxItemBinding((CustomNumberBoxView) rootView, numberBox);
  }
}
