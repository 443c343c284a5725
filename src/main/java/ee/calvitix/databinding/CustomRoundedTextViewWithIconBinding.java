/*
 * Binds a layout inflated directly into a caller's parent and exposes its single `CustomTextView`
 * with id `tv_text`. `inflate` adds the views to `parent` and binds `parent` itself, so `getRoot`
 * returns that parent. `bind` throws if the text view is absent.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextView;

public final class CustomRoundedTextViewWithIconBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomTextView tvText;

  private CustomRoundedTextViewWithIconBinding(@NonNull View rootView,
      @NonNull CustomTextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRoundedTextViewWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check, since `@NonNull` alone does not stop a null argument at run time; it fails
    // fast with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument `inflate` attaches the new views to `parent`, so binding `parent` then
    // finds `tv_text` among its children.
    inflater.inflate(R.layout.custom_rounded_text_view_with_icon, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomRoundedTextViewWithIconBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block; the error path sits inline and reports this
    // id's resource name.
    int id = R.id.tv_text;
    CustomTextView tvText = ViewBindings.findChildViewById(rootView, id);
    if (tvText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new CustomRoundedTextViewWithIconBinding(rootView, tvText);
  }
}
