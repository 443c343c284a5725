/*
 * Binds a layout inflated into a caller's parent and exposes its `ImageView` with id
 * `iv_spinner_rotating`. `inflate` adds the views to `parent` and binds `parent` itself, so
 * `getRoot` returns that parent.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;

public final class CustomSpinnerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivSpinnerRotating;

  private CustomSpinnerViewBinding(@NonNull View rootView,
      @NonNull ImageView ivSpinnerRotating) {
    this.rootView = rootView;
    this.ivSpinnerRotating = ivSpinnerRotating;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null `parent` is rejected immediately with the message "parent", before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to `parent` right away, which is why `bind(parent)` can then
    // find the image among its children.
    inflater.inflate(R.layout.custom_spinner_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomSpinnerViewBinding bind(@NonNull View rootView) {
    // A view with this id that is not an `ImageView` throws a `ClassCastException` rather than
    // returning null.
    int id = R.id.iv_spinner_rotating;
    ImageView ivSpinnerRotating = ViewBindings.findChildViewById(rootView, id);
    if (ivSpinnerRotating == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new CustomSpinnerViewBinding(rootView, ivSpinnerRotating);
  }
}
