/*
 * Binds an answer result screen laid out in a RelativeLayout. It holds a background image, a
 * floating icon, and text views for the answer label, correct answer, out-of-time notice, player
 * name and points. It also holds a comment web view and an OK button. The inflate overloads build
 * the screen and hand it to bind, which resolves the nine ids in order and builds the binding only
 * if every one is found. Instances come only from bind, so each final field refers to a view that
 * existed at bind time.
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
import ee.calvitix.v2.customview.CustomFabView;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomTextView;
import ee.calvitix.v2.customview.CustomWebView;

public final class FragmentAnswerResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMainButtonView btnOk;

  @NonNull
  public final CustomFabView fabIcon;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final CustomTextView tvAnswerLabel;

  @NonNull
  public final CustomTextView tvCorrectAnswer;

  @NonNull
  public final CustomTextView tvOutOfTime;

  @NonNull
  public final CustomTextView tvPlayerName;

  @NonNull
  public final CustomTextView tvPoint;

  /**
   * The lookup under webview_comment must return a CustomWebView, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CustomWebView webviewComment;

  private FragmentAnswerResultBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMainButtonView btnOk, @NonNull CustomFabView fabIcon,
      @NonNull ImageView ivBg, @NonNull CustomTextView tvAnswerLabel,
      @NonNull CustomTextView tvCorrectAnswer, @NonNull CustomTextView tvOutOfTime,
      @NonNull CustomTextView tvPlayerName, @NonNull CustomTextView tvPoint,
      @NonNull CustomWebView webviewComment) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.fabIcon = fabIcon;
    this.ivBg = ivBg;
    this.tvAnswerLabel = tvAnswerLabel;
    this.tvCorrectAnswer = tvCorrectAnswer;
    this.tvOutOfTime = tvOutOfTime;
    this.tvPlayerName = tvPlayerName;
    this.tvPoint = tvPoint;
    this.webviewComment = webviewComment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnswerResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnswerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, parent, if given, only shapes the root's layout params; adding is
    // done on the next lines.
    View root = inflater.inflate(R.layout.fragment_answer_result, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnswerResultBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_ok;
      CustomMainButtonView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.fab_icon;
      CustomFabView fabIcon = ViewBindings.findChildViewById(rootView, id);
      if (fabIcon == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_answer_label;
      CustomTextView tvAnswerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerLabel == null) {
        break missingId;
      }

      id = R.id.tv_correct_answer;
      CustomTextView tvCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.tv_out_of_time;
      CustomTextView tvOutOfTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOutOfTime == null) {
        break missingId;
      }

      id = R.id.tv_player_name;
      CustomTextView tvPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerName == null) {
        break missingId;
      }

      id = R.id.tv_point;
      CustomTextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.webview_comment;
      CustomWebView webviewComment = ViewBindings.findChildViewById(rootView, id);
      if (webviewComment == null) {
        break missingId;
      }

      // The top element of the layout must be a RelativeLayout, or this cast throws
      // ClassCastException.
      return new FragmentAnswerResultBinding((RelativeLayout) rootView, btnOk, fabIcon, ivBg,
          tvAnswerLabel, tvCorrectAnswer, tvOutOfTime, tvPlayerName, tvPoint, webviewComment);
    }
    // Example: if tv_player_name is absent, six views were found, and tv_point and webview_comment
    // are never checked. The message then names tv_player_name instead of the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
