/*
 * Inflates the custom_game_over_view layout, or wraps one already inflated, and holds typed
 * references to its meeting-point button, reason text and outro web view under a ScrollView root.
 * Both inflate overloads return whatever bind builds. bind fails fast with a NullPointerException
 * naming the first required ID it cannot find.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomTextView;
import ee.calvitix.v2.customview.CustomWebView;

public final class CustomGameOverViewBinding implements ViewBinding {
  /**
   * Narrowed to ScrollView so getRoot returns that type without a cast at the call site.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomMainButtonView btnMeetingPoint;

  @NonNull
  public final CustomTextView tvGameOverReason;

  @NonNull
  public final CustomWebView webviewOutro;

  private CustomGameOverViewBinding(@NonNull ScrollView rootView,
      @NonNull CustomMainButtonView btnMeetingPoint, @NonNull CustomTextView tvGameOverReason,
      @NonNull CustomWebView webviewOutro) {
    this.rootView = rootView;
    this.btnMeetingPoint = btnMeetingPoint;
    this.tvGameOverReason = tvGameOverReason;
    this.webviewOutro = webviewOutro;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomGameOverViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment; the caller must add
    // the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomGameOverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_game_over_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomGameOverViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookup order decides which ID is reported. If webview_outro and tv_game_over_reason are both
    // absent, the break fires at tv_game_over_reason and that name goes into the message.
    missingId: {
      id = R.id.btn_meeting_point;
      CustomMainButtonView btnMeetingPoint = ViewBindings.findChildViewById(rootView, id);
      if (btnMeetingPoint == null) {
        break missingId;
      }

      id = R.id.tv_game_over_reason;
      CustomTextView tvGameOverReason = ViewBindings.findChildViewById(rootView, id);
      if (tvGameOverReason == null) {
        break missingId;
      }

      id = R.id.webview_outro;
      CustomWebView webviewOutro = ViewBindings.findChildViewById(rootView, id);
      if (webviewOutro == null) {
        break missingId;
      }

      return new CustomGameOverViewBinding((ScrollView) rootView, btnMeetingPoint,
          tvGameOverReason, webviewOutro);
    }
    // Converts the integer ID into its full resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
