/*
 * Gives typed access to the message_dialog_fragment layout under a RelativeLayout root. It covers
 * three buttons, a content container, an edit field, two images, a loading spinner and three text
 * views. inflate builds the tree and passes it to bind. bind resolves all eleven children by id in
 * a fixed order. The first one it cannot find aborts binding with a NullPointerException naming
 * that id. Because every field is required, the layout must contain each of these views even when
 * a given dialog leaves some unused.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomEditTextView;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomSpinnerView;
import ee.calvitix.v2.customview.CustomTextButtonView;
import ee.calvitix.v2.customview.CustomTextView;

public final class MessageDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextButtonView btnBottom;

  @NonNull
  public final CustomTextButtonView btnCenter;

  @NonNull
  public final CustomMainButtonView btnTop;

  /**
   * A required LinearLayout child. bind throws if the layout lacks container_additional_content,
   * so it must exist even when empty.
   */
  @NonNull
  public final LinearLayout containerAdditionalContent;

  @NonNull
  public final CustomEditTextView etField;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivImage;

  /**
   * Bound like the other children. Its presence is checked, but its visibility is not.
   */
  @NonNull
  public final CustomSpinnerView spinnerLoading;

  @NonNull
  public final CustomTextView tvMessage;

  @NonNull
  public final CustomTextView tvSubMessage;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Private, so instances come only from bind, which guarantees every argument has already been
   * found non-null.
   */
  private MessageDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextButtonView btnBottom, @NonNull CustomTextButtonView btnCenter,
      @NonNull CustomMainButtonView btnTop, @NonNull LinearLayout containerAdditionalContent,
      @NonNull CustomEditTextView etField, @NonNull ImageView ivIcon, @NonNull ImageView ivImage,
      @NonNull CustomSpinnerView spinnerLoading, @NonNull CustomTextView tvMessage,
      @NonNull CustomTextView tvSubMessage, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.btnCenter = btnCenter;
    this.btnTop = btnTop;
    this.containerAdditionalContent = containerAdditionalContent;
    this.etField = etField;
    this.ivIcon = ivIcon;
    this.ivImage = ivImage;
    this.spinnerLoading = spinnerLoading;
    this.tvMessage = tvMessage;
    this.tvSubMessage = tvSubMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false keeps the inflater from attaching. addView below attaches only when the
    // flag is set, and then parent must not be null.
    View root = inflater.inflate(R.layout.message_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Eleven lookups in order: btn_bottom, btn_center, btn_top, container_additional_content,
    // et_field, iv_icon, iv_image, spinner_loading, tv_message, tv_sub_message, tv_title. If
    // et_field is missing, id is R.id.et_field when the block exits.
    missingId: {
      id = R.id.btn_bottom;
      CustomTextButtonView btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.btn_center;
      CustomTextButtonView btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btn_top;
      CustomMainButtonView btnTop = ViewBindings.findChildViewById(rootView, id);
      if (btnTop == null) {
        break missingId;
      }

      id = R.id.container_additional_content;
      LinearLayout containerAdditionalContent = ViewBindings.findChildViewById(rootView, id);
      if (containerAdditionalContent == null) {
        break missingId;
      }

      id = R.id.et_field;
      CustomEditTextView etField = ViewBindings.findChildViewById(rootView, id);
      if (etField == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      // The id iv_icon is searched only within this rootView's subtree. Another layout using the
      // same id name does not interfere.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.spinner_loading;
      CustomSpinnerView spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      id = R.id.tv_message;
      CustomTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_sub_message;
      CustomTextView tvSubMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSubMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout comes last, so a wrong root type fails only once all
      // eleven children were found.
      return new MessageDialogFragmentBinding((RelativeLayout) rootView, btnBottom, btnCenter,
          btnTop, containerAdditionalContent, etField, ivIcon, ivImage, spinnerLoading, tvMessage,
          tvSubMessage, tvTitle);
    }
    // Reached only when a lookup returned null. The label and this local share the name missingId
    // without conflict, because labels and variables use separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
