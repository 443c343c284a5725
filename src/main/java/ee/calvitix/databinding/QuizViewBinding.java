/*
 * Binds the quiz_view layout, whose ConstraintLayout root holds an icon, an inner
 * ConstraintLayout, a CustomFabTimerView, two CustomTextViews and a bar view. inflate produces the
 * tree and hands it to bind. bind takes the root as clRow, then resolves six children by id in
 * order. The first missing child aborts the call with an NPE naming its resource.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomFabTimerView;
import ee.calvitix.v2.customview.CustomTextView;

public final class QuizViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns the root itself here instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout clRow;

  @NonNull
  public final ImageView ivIcon;

  /**
   * A separate ConstraintLayout found among the root's children, not the root that clRow refers
   * to.
   */
  @NonNull
  public final ConstraintLayout llContainer;

  @NonNull
  public final CustomFabTimerView timerFab;

  @NonNull
  public final CustomTextView tvPoints;

  @NonNull
  public final CustomTextView tvQuestion;

  /**
   * Typed as plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View viewBar;

  private QuizViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRow,
      @NonNull ImageView ivIcon, @NonNull ConstraintLayout llContainer,
      @NonNull CustomFabTimerView timerFab, @NonNull CustomTextView tvPoints,
      @NonNull CustomTextView tvQuestion, @NonNull View viewBar) {
    this.rootView = rootView;
    this.clRow = clRow;
    this.ivIcon = ivIcon;
    this.llContainer = llContainer;
    this.timerFab = timerFab;
    this.tvPoints = tvPoints;
    this.tvQuestion = tvQuestion;
    this.viewBar = viewBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quiz_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // Casting the root first means a root that is not a ConstraintLayout fails with
      // ClassCastException before any child lookup runs.
      ConstraintLayout clRow = (ConstraintLayout) rootView;

      // Lookups run in this order and stop at the first null, so each call reports one missing id
      // even when several are absent. For example, if both tv_points and view_bar are missing,
      // only tv_points is named.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_container;
      ConstraintLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.timer_fab;
      CustomFabTimerView timerFab = ViewBindings.findChildViewById(rootView, id);
      if (timerFab == null) {
        break missingId;
      }

      id = R.id.tv_points;
      CustomTextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_question;
      CustomTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.view_bar;
      View viewBar = ViewBindings.findChildViewById(rootView, id);
      if (viewBar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as clRow, so both fields refer to one view.
      return new QuizViewBinding((ConstraintLayout) rootView, clRow, ivIcon, llContainer, timerFab,
          tvPoints, tvQuestion, viewBar);
    }
    // id still holds the failed lookup's id, which getResourceName turns into a readable name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
