/*
 * Binds the number-box layout, whose root is a `RelativeLayout`, to its single `NumberPicker`
 * child. Inflating goes through the three-argument `inflate`, which hands the new root to `bind`.
 * `bind` throws if the picker is missing.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;

public final class CustomNumberBoxViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set only after `bind` found a view with id `np`, so it is never null on a constructed binding.
   */
  @NonNull
  public final NumberPicker np;

  private CustomNumberBoxViewBinding(@NonNull RelativeLayout rootView, @NonNull NumberPicker np) {
    this.rootView = rootView;
    this.np = np;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNumberBoxViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNumberBoxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets `parent` only to build fitting `LayoutParams`; attaching is left to the
    // `addView` below, so `root` is the layout's own root, not `parent`.
    View root = inflater.inflate(R.layout.custom_number_box_view, parent, false);
    // `attachToParent` true with a null `parent` fails with a `NullPointerException` here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNumberBoxViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.np;
      // A view with this id that is not a `NumberPicker` causes a `ClassCastException` at this
      // assignment.
      NumberPicker np = ViewBindings.findChildViewById(rootView, id);
      if (np == null) {
        break missingId;
      }

      // Throws a `ClassCastException` if the layout root is not a `RelativeLayout`.
      return new CustomNumberBoxViewBinding((RelativeLayout) rootView, np);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
