/*
 * Holds typed references to the views of the answer_view layout. inflate builds the layout and
 * bind checks for fab_answer, iv_checkbox and tv_answer, in that order. The RelativeLayout root is
 * exposed both through getRoot and as llAnswer. A missing child ends bind with a
 * NullPointerException naming its id.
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
import ee.calvitix.v2.customview.CustomTextView;

public final class AnswerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFabView fabAnswer;

  @NonNull
  public final ImageView ivCheckbox;

  /**
   * The root itself, the same object getRoot returns, so bind never reports it missing.
   */
  @NonNull
  public final RelativeLayout llAnswer;

  @NonNull
  public final CustomTextView tvAnswer;

  private AnswerViewBinding(@NonNull RelativeLayout rootView, @NonNull CustomFabView fabAnswer,
      @NonNull ImageView ivCheckbox, @NonNull RelativeLayout llAnswer,
      @NonNull CustomTextView tvAnswer) {
    this.rootView = rootView;
    this.fabAnswer = fabAnswer;
    this.ivCheckbox = ivCheckbox;
    this.llAnswer = llAnswer;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnswerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the new root rather than the parent; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.answer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If iv_checkbox is absent, fab_answer is found first, id is left as R.id.iv_checkbox at the
   * break, and the message names that resource.
   */
  @NonNull
  public static AnswerViewBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.fab_answer;
      CustomFabView fabAnswer = ViewBindings.findChildViewById(rootView, id);
      if (fabAnswer == null) {
        break missingId;
      }

      id = R.id.iv_checkbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      // Cast rather than searched; a root that is not a RelativeLayout throws ClassCastException
      // here, before tv_answer is checked.
      RelativeLayout llAnswer = (RelativeLayout) rootView;

      id = R.id.tv_answer;
      CustomTextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      return new AnswerViewBinding((RelativeLayout) rootView, fabAnswer, ivCheckbox, llAnswer,
          tvAnswer);
    }
    // Reached only after a break, so id names the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
