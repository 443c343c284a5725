/*
 * Inflates the custom_connection_view layout, or wraps an already inflated one, and holds typed
 * references to its icon and two text views. Both inflate overloads end in bind, which finds each
 * required child by ID. It builds the holder only when all three exist, and otherwise throws with
 * the name of the first missing ID.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextView;

public final class CustomConnectionViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final CustomTextView tvDesctiption;

  @NonNull
  public final CustomTextView tvTitle;

  private CustomConnectionViewBinding(@NonNull ScrollView rootView, @NonNull ImageView ivIcon,
      @NonNull CustomTextView tvDesctiption, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvDesctiption = tvDesctiption;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomConnectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root comes back detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomConnectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here lets the inflater use parent for the root's layout params without attaching it.
    // The next step does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_connection_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomConnectionViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_desctiption;
      CustomTextView tvDesctiption = ViewBindings.findChildViewById(rootView, id);
      if (tvDesctiption == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; any other root fails with
      // ClassCastException.
      return new CustomConnectionViewBinding((ScrollView) rootView, ivIcon, tvDesctiption, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
