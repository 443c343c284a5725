/*
 * Inflates the custom_game_info_view layout, or wraps one already inflated, and holds typed
 * references to its close and start buttons, its title text and its web content view. Every
 * inflate path ends in bind, which checks each of the four IDs in turn. It then either builds the
 * holder from the RelativeLayout root or throws, naming the first ID that was not found.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomTextButtonView;
import ee.calvitix.v2.customview.CustomTextView;
import ee.calvitix.v2.customview.CustomWebView;

public final class CustomGameInfoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextButtonView btnClose;

  @NonNull
  public final CustomMainButtonView btnStart;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomWebView webviewContent;

  private CustomGameInfoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextButtonView btnClose, @NonNull CustomMainButtonView btnStart,
      @NonNull CustomTextView tvTitle, @NonNull CustomWebView webviewContent) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnStart = btnStart;
    this.tvTitle = tvTitle;
    this.webviewContent = webviewContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomGameInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomGameInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards ties its layout params to
    // parent. It also keeps the inflater from returning parent instead of the new root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_game_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomGameInfoViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id left on that view's ID. For example, if
    // btn_close was found but btn_start is missing, id equals R.id.btn_start and the code after
    // the block reports that name.
    missingId: {
      id = R.id.btn_close;
      CustomTextButtonView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_start;
      CustomMainButtonView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview_content;
      CustomWebView webviewContent = ViewBindings.findChildViewById(rootView, id);
      if (webviewContent == null) {
        break missingId;
      }

      // Casting requires a RelativeLayout root.
      return new CustomGameInfoViewBinding((RelativeLayout) rootView, btnClose, btnStart, tvTitle,
          webviewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
