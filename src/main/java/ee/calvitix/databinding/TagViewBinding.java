/*
 * Binds the tag_view layout, a RelativeLayout root holding a checkbox ImageView and a
 * CustomTextView label. bind looks up iv_checkbox, takes the root itself as llTag, then looks up
 * tv_tag. It returns a binding only when every step succeeds; a missing child raises an NPE with
 * that child's resource name.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextView;

public final class TagViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCheckbox;

  /**
   * Same instance as rootView, because bind assigns the cast root here rather than finding a
   * child.
   */
  @NonNull
  public final RelativeLayout llTag;

  @NonNull
  public final CustomTextView tvTag;

  private TagViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCheckbox,
      @NonNull RelativeLayout llTag, @NonNull CustomTextView tvTag) {
    this.rootView = rootView;
    this.ivCheckbox = ivCheckbox;
    this.llTag = llTag;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Breaking out of this block leaves id at the lookup that failed and jumps to the throw below.
    missingId: {
      id = R.id.iv_checkbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      // This cast sits between the two lookups. A missing iv_checkbox is reported before a wrong
      // root type, but a wrong root type fails before tv_tag is checked.
      RelativeLayout llTag = (RelativeLayout) rootView;

      id = R.id.tv_tag;
      CustomTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // The root is passed as both rootView and llTag.
      return new TagViewBinding((RelativeLayout) rootView, ivCheckbox, llTag, tvTag);
    }
    // Example: with iv_checkbox present and tv_tag absent, id equals R.id.tv_tag and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
