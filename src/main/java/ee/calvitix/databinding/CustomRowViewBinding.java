/*
 * Binds a row layout with a `LinearLayout` root to two text views, `tv_left_field` and
 * `tv_right_field`. `inflate` creates the root, attaches it only on request, and passes it to
 * `bind`. `bind` checks the left field and then the right one, and throws naming the first that is
 * missing.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextView;

public final class CustomRowViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView tvLeftField;

  @NonNull
  public final CustomTextView tvRightField;

  private CustomRowViewBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView tvLeftField,
      @NonNull CustomTextView tvRightField) {
    this.rootView = rootView;
    this.tvLeftField = tvLeftField;
    this.tvRightField = tvRightField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRowViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with `attachToRoot` false returns the row's own root even when `parent` is given;
    // `parent` only shapes the `LayoutParams`.
    View root = inflater.inflate(R.layout.custom_row_view, parent, false);
    // A true `attachToParent` with a null `parent` throws a `NullPointerException` here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomRowViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Left is looked up before right, so when both are missing the exception names
      // `tv_left_field`.
      id = R.id.tv_left_field;
      CustomTextView tvLeftField = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftField == null) {
        break missingId;
      }

      id = R.id.tv_right_field;
      CustomTextView tvRightField = ViewBindings.findChildViewById(rootView, id);
      if (tvRightField == null) {
        break missingId;
      }

      // The row root must be a `LinearLayout`, or this cast throws a `ClassCastException`.
      return new CustomRowViewBinding((LinearLayout) rootView, tvLeftField, tvRightField);
    }
    // Reached only by a `break`, with `id` set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
