/*
 * Binds the team-info item layout, whose root is a `LinearLayout`, to five children: a progress
 * bar, a progress text, a score button, a score label and a team-name button. `inflate` creates
 * the root, attaches it only on request, and calls `bind`. `bind` looks the children up in a fixed
 * order and returns a binding only when all five are found. Otherwise it throws a
 * `NullPointerException` naming the first missing id.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomProgressBarView;
import ee.calvitix.v2.customview.CustomTextButtonView;
import ee.calvitix.v2.customview.CustomTextView;

public final class CustomTeamInfoNavItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomProgressBarView progress;

  @NonNull
  public final CustomTextView tvProgress;

  /**
   * Typed as `CustomTextButtonView`, unlike the two label fields, so a plain `CustomTextView` with
   * this id makes `bind` throw a `ClassCastException`.
   */
  @NonNull
  public final CustomTextButtonView tvScore;

  @NonNull
  public final CustomTextView tvScoreLabel;

  /**
   * Also a `CustomTextButtonView`; the same type rule as `tvScore` applies.
   */
  @NonNull
  public final CustomTextButtonView tvTeamName;

  private CustomTeamInfoNavItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull CustomProgressBarView progress, @NonNull CustomTextView tvProgress,
      @NonNull CustomTextButtonView tvScore, @NonNull CustomTextView tvScoreLabel,
      @NonNull CustomTextButtonView tvTeamName) {
    this.rootView = rootView;
    this.progress = progress;
    this.tvProgress = tvProgress;
    this.tvScore = tvScore;
    this.tvScoreLabel = tvScoreLabel;
    this.tvTeamName = tvTeamName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTeamInfoNavItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTeamInfoNavItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `false` keeps `root` as the item's own `LinearLayout` instead of `parent`, so `bind`
    // receives the right view.
    View root = inflater.inflate(R.layout.custom_team_info_nav_item_view, parent, false);
    // A null `parent` with `attachToParent` true throws a `NullPointerException` at `addView`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTeamInfoNavItemViewBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failed id remains readable after a `break`.
    int id;
    missingId: {
      // Order is `progress`, `tv_progress`, `tv_score`, `tv_score_label`, `tv_team_name`; if only
      // `tv_score` and `tv_team_name` are missing, the reported id is `tv_score`.
      id = R.id.progress;
      CustomProgressBarView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      CustomTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_score;
      CustomTextButtonView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_score_label;
      CustomTextView tvScoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLabel == null) {
        break missingId;
      }

      id = R.id.tv_team_name;
      CustomTextButtonView tvTeamName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamName == null) {
        break missingId;
      }

      // The root must be a `LinearLayout`, or this cast throws a `ClassCastException` even though
      // every lookup succeeded.
      return new CustomTeamInfoNavItemViewBinding((LinearLayout) rootView, progress, tvProgress,
          tvScore, tvScoreLabel, tvTeamName);
    }
    // Turns the failed numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
