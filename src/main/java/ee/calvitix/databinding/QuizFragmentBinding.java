/*
 * Binds the quiz_fragment layout, a RelativeLayout root holding a CustomSuperPowerView, a
 * background ImageView and a RecyclerView, to typed fields. inflate creates the tree and delegates
 * to bind. bind looks up each required child by id in a fixed order and builds the binding only
 * when all three are found; otherwise it throws, naming the first id that was not found.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomSuperPowerView;

public final class QuizFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomSuperPowerView fabSuperpower;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final RecyclerView rvQuestions;

  private QuizFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomSuperPowerView fabSuperpower, @NonNull ImageView ivBg,
      @NonNull RecyclerView rvQuestions) {
    this.rootView = rootView;
    this.fabSuperpower = fabSuperpower;
    this.ivBg = ivBg;
    this.rvQuestions = rvQuestions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quiz_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Any break out of this labeled block skips the return and falls through to the error below.
    // At that point id still holds the id that was not found.
    missingId: {
      id = R.id.fab_superpower;
      // findChildViewById returns null when no child carries the id, and that null triggers the
      // break.
      CustomSuperPowerView fabSuperpower = ViewBindings.findChildViewById(rootView, id);
      if (fabSuperpower == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.rv_questions;
      RecyclerView rvQuestions = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestions == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup succeeds, so a missing child is
      // reported before a wrong root type.
      return new QuizFragmentBinding((RelativeLayout) rootView, fabSuperpower, ivBg, rvQuestions);
    }
    // For example, if fab_superpower is found but iv_bg is not, id is R.id.iv_bg here, and
    // getResourceName yields its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
