/*
 * Gathers the eight text boxes of an input layout, inflated into a caller's container, into one
 * binding addressed as box1 through box8. inflate adds the views to the parent and binds the
 * parent, so the parent is the root and each id is searched across everything it holds. bind
 * resolves box_1 to box_8 in order and stops at the first absent one.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextBoxView;

public final class CustomTextInputViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomTextBoxView box1;

  @NonNull
  public final CustomTextBoxView box2;

  @NonNull
  public final CustomTextBoxView box3;

  @NonNull
  public final CustomTextBoxView box4;

  @NonNull
  public final CustomTextBoxView box5;

  @NonNull
  public final CustomTextBoxView box6;

  @NonNull
  public final CustomTextBoxView box7;

  @NonNull
  public final CustomTextBoxView box8;

  private CustomTextInputViewBinding(@NonNull View rootView, @NonNull CustomTextBoxView box1,
      @NonNull CustomTextBoxView box2, @NonNull CustomTextBoxView box3,
      @NonNull CustomTextBoxView box4, @NonNull CustomTextBoxView box5,
      @NonNull CustomTextBoxView box6, @NonNull CustomTextBoxView box7,
      @NonNull CustomTextBoxView box8) {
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

  @NonNull
  public static CustomTextInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit runtime check, since the @NonNull annotation does not reject null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.custom_text_input_view, parent);
    // Ids are looked up across the whole parent, so they must be unique within it for each field
    // to point at a box from this layout.
    return bind(parent);
  }

  @NonNull
  public static CustomTextInputViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.box_1;
      // The generic lookup is cast to CustomTextBoxView on assignment, so a view of another class
      // under box_1 throws ClassCastException instead of taking the missing-id path.
      CustomTextBoxView box1 = ViewBindings.findChildViewById(rootView, id);
      if (box1 == null) {
        break missingId;
      }

      id = R.id.box_2;
      CustomTextBoxView box2 = ViewBindings.findChildViewById(rootView, id);
      if (box2 == null) {
        break missingId;
      }

      id = R.id.box_3;
      CustomTextBoxView box3 = ViewBindings.findChildViewById(rootView, id);
      if (box3 == null) {
        break missingId;
      }

      id = R.id.box_4;
      CustomTextBoxView box4 = ViewBindings.findChildViewById(rootView, id);
      if (box4 == null) {
        break missingId;
      }

      id = R.id.box_5;
      CustomTextBoxView box5 = ViewBindings.findChildViewById(rootView, id);
      if (box5 == null) {
        break missingId;
      }

      id = R.id.box_6;
      CustomTextBoxView box6 = ViewBindings.findChildViewById(rootView, id);
      if (box6 == null) {
        break missingId;
      }

      id = R.id.box_7;
      CustomTextBoxView box7 = ViewBindings.findChildViewById(rootView, id);
      if (box7 == null) {
        break missingId;
      }

      id = R.id.box_8;
      CustomTextBoxView box8 = ViewBindings.findChildViewById(rootView, id);
      if (box8 == null) {
        break missingId;
      }

      return new CustomTextInputViewBinding(rootView, box1, box2, box3, box4, box5, box6, box7,
          box8);
    }
    // Example: if box_1 to box_4 exist and box_5 does not, the break leaves id at R.id.box_5.
    // Boxes 6 to 8 are never searched, and the message carries the resource name of box_5 rather
    // than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
