/*
 * Binds a text-box layout that is inflated straight into a caller's container, keeping references
 * to its edit field and resize label. inflate adds the views to the parent and then binds the
 * parent itself. So the parent becomes the binding's root, and both lookups search all of it.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.BlockedSelectionEditText;

public final class CustomTextBoxViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BlockedSelectionEditText etText;

  @NonNull
  public final TextView tvResize;

  private CustomTextBoxViewBinding(@NonNull View rootView,
      @NonNull BlockedSelectionEditText etText, @NonNull TextView tvResize) {
    this.rootView = rootView;
    this.etText = etText;
    this.tvResize = tvResize;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTextBoxViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs at runtime because the @NonNull annotation alone does not reject a null
    // argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the inflater adds the views to parent directly,
    // which is why bind receives parent rather than a returned child.
    inflater.inflate(R.layout.custom_text_box_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomTextBoxViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.et_text;
      BlockedSelectionEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.tv_resize;
      TextView tvResize = ViewBindings.findChildViewById(rootView, id);
      if (tvResize == null) {
        break missingId;
      }

      return new CustomTextBoxViewBinding(rootView, etText, tvResize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
