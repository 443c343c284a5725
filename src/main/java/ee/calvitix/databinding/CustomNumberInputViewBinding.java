/*
 * Binds a layout whose children are inflated straight into a caller-supplied parent, so the
 * binding's root is that parent rather than a new view. `inflate` adds the children to `parent`
 * and then calls `bind` on `parent` itself. `bind` looks up eight `CustomNumberBoxView` children,
 * `box_1` to `box_8`, in order. It returns a binding only if all eight are found, and otherwise
 * throws naming the first missing id.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomNumberBoxView;

public final class CustomNumberInputViewBinding implements ViewBinding {
  /**
   * Typed as plain `View` because it is whatever view was passed to `bind`; after `inflate` it is
   * the caller's `parent`.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomNumberBoxView box1;

  @NonNull
  public final CustomNumberBoxView box2;

  @NonNull
  public final CustomNumberBoxView box3;

  @NonNull
  public final CustomNumberBoxView box4;

  @NonNull
  public final CustomNumberBoxView box5;

  @NonNull
  public final CustomNumberBoxView box6;

  @NonNull
  public final CustomNumberBoxView box7;

  @NonNull
  public final CustomNumberBoxView box8;

  private CustomNumberInputViewBinding(@NonNull View rootView, @NonNull CustomNumberBoxView box1,
      @NonNull CustomNumberBoxView box2, @NonNull CustomNumberBoxView box3,
      @NonNull CustomNumberBoxView box4, @NonNull CustomNumberBoxView box5,
      @NonNull CustomNumberBoxView box6, @NonNull CustomNumberBoxView box7,
      @NonNull CustomNumberBoxView box8) {
    this.rootView = rootView;
    this.box1 = box1;
    this.box2 = box2;
    this.box3 = box3;
    this.box4 = box4;
    this.box5 = box5;
    this.box6 = box6;
    this.box7 = box7;
    this.box8 = box8;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the layout's views have nowhere to go without
   * one.
   */
  @NonNull
  public static CustomNumberInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null `parent` up front with the message "parent", despite the `@NonNull`
    // annotation, which does not enforce anything at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no `attachToRoot` argument, `LayoutInflater` attaches the inflated
    // views to `parent` immediately, so they become children of `parent`.
    inflater.inflate(R.layout.custom_number_input_view, parent);
    // Binds against `parent` because that is where the inflated boxes now live; calling this more
    // than once on the same parent adds another set of children each time.
    return bind(parent);
  }

  @NonNull
  public static CustomNumberInputViewBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failed id survives the `break`.
    int id;
    missingId: {
      // Lookups go `box_1` through `box_8`; if `box_1` is present and `box_2` is absent, the block
      // is left with `id` equal to `R.id.box_2` and the later boxes are not searched.
      id = R.id.box_1;
      CustomNumberBoxView box1 = ViewBindings.findChildViewById(rootView, id);
      if (box1 == null) {
        break missingId;
      }

      id = R.id.box_2;
      CustomNumberBoxView box2 = ViewBindings.findChildViewById(rootView, id);
      if (box2 == null) {
        break missingId;
      }

      id = R.id.box_3;
      CustomNumberBoxView box3 = ViewBindings.findChildViewById(rootView, id);
      if (box3 == null) {
        break missingId;
      }

      id = R.id.box_4;
      CustomNumberBoxView box4 = ViewBindings.findChildViewById(rootView, id);
      if (box4 == null) {
        break missingId;
      }

      id = R.id.box_5;
      CustomNumberBoxView box5 = ViewBindings.findChildViewById(rootView, id);
      if (box5 == null) {
        break missingId;
      }

      id = R.id.box_6;
      CustomNumberBoxView box6 = ViewBindings.findChildViewById(rootView, id);
      if (box6 == null) {
        break missingId;
      }

      id = R.id.box_7;
      CustomNumberBoxView box7 = ViewBindings.findChildViewById(rootView, id);
      if (box7 == null) {
        break missingId;
      }

      id = R.id.box_8;
      CustomNumberBoxView box8 = ViewBindings.findChildViewById(rootView, id);
      if (box8 == null) {
        break missingId;
      }

      // No cast is applied here, so any `View` holding these children can serve as the root.
      return new CustomNumberInputViewBinding(rootView, box1, box2, box3, box4, box5, box6, box7,
          box8);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
