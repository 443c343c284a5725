/*
 * Holds typed references to the views of the score layout, so callers reach them without repeated
 * id lookups. Callers get an instance from one of the two inflate methods, which build the layout
 * and pass its root to bind, or they call bind directly on a tree that is already inflated. bind
 * resolves each required id below the root and wraps the footer in its own nested binding. It
 * either returns a fully populated instance or throws. Every field is final, so an instance always
 * points at the views found when bind ran.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomRowView;
import ee.calvitix.v2.customview.CustomSpinnerView;
import ee.calvitix.v2.customview.CustomTextView;

public final class FragmentScoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomRowView customRowCorrectAnswers;

  @NonNull
  public final CustomRowView customRowOdometer;

  @NonNull
  public final CustomRowView customRowQuestionAnswered;

  @NonNull
  public final CustomRowView customRowTime;

  @NonNull
  public final CustomRowView customRowWrongAnswers;

  @NonNull
  public final RecyclerView rvTeamsScore;

  /**
   * A nested binding for the footer sub-tree rather than a raw view, so the footer's children are
   * reached through that object's own fields.
   */
  @NonNull
  public final ScoreViewFooterBinding scoreViewFooter;

  @NonNull
  public final CustomSpinnerView spinnerLoading;

  @NonNull
  public final ScrollView svUserScore;

  @NonNull
  public final CustomTextView tvEvent;

  @NonNull
  public final CustomTextView tvScore;

  @NonNull
  public final CustomTextView tvTeam;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentScoreBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomRowView customRowCorrectAnswers, @NonNull CustomRowView customRowOdometer,
      @NonNull CustomRowView customRowQuestionAnswered, @NonNull CustomRowView customRowTime,
      @NonNull CustomRowView customRowWrongAnswers, @NonNull RecyclerView rvTeamsScore,
      @NonNull ScoreViewFooterBinding scoreViewFooter,
      @NonNull CustomSpinnerView spinnerLoading, @NonNull ScrollView svUserScore,
      @NonNull CustomTextView tvEvent, @NonNull CustomTextView tvScore,
      @NonNull CustomTextView tvTeam) {
    this.rootView = rootView;
    this.customRowCorrectAnswers = customRowCorrectAnswers;
    this.customRowOdometer = customRowOdometer;
    this.customRowQuestionAnswered = customRowQuestionAnswered;
    this.customRowTime = customRowTime;
    this.customRowWrongAnswers = customRowWrongAnswers;
    this.rvTeamsScore = rvTeamsScore;
    this.scoreViewFooter = scoreViewFooter;
    this.spinnerLoading = spinnerLoading;
    this.svUserScore = svUserScore;
    this.tvEvent = tvEvent;
    this.tvScore = tvScore;
    this.tvTeam = tvTeam;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the parent only supplies layout params
    // and the root is added by hand below. With attachToParent true the parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before the lookup. That ordering is what keeps the right id
    // available after a break. Lookups run in field order, so when several views are absent only
    // the earliest one is reported.
    missingId: {
      id = R.id.custom_row_correct_answers;
      CustomRowView customRowCorrectAnswers = ViewBindings.findChildViewById(rootView, id);
      if (customRowCorrectAnswers == null) {
        break missingId;
      }

      id = R.id.custom_row_odometer;
      CustomRowView customRowOdometer = ViewBindings.findChildViewById(rootView, id);
      if (customRowOdometer == null) {
        break missingId;
      }

      id = R.id.custom_row_question_answered;
      CustomRowView customRowQuestionAnswered = ViewBindings.findChildViewById(rootView, id);
      if (customRowQuestionAnswered == null) {
        break missingId;
      }

      id = R.id.custom_row_time;
      CustomRowView customRowTime = ViewBindings.findChildViewById(rootView, id);
      if (customRowTime == null) {
        break missingId;
      }

      id = R.id.custom_row_wrong_answers;
      CustomRowView customRowWrongAnswers = ViewBindings.findChildViewById(rootView, id);
      if (customRowWrongAnswers == null) {
        break missingId;
      }

      id = R.id.rv_teams_score;
      RecyclerView rvTeamsScore = ViewBindings.findChildViewById(rootView, id);
      if (rvTeamsScore == null) {
        break missingId;
      }

      id = R.id.score_view_footer;
      // Looked up as a plain View because only the nested binding is stored.
      // ScoreViewFooterBinding.bind then works on this sub-tree.
      View scoreViewFooter = ViewBindings.findChildViewById(rootView, id);
      if (scoreViewFooter == null) {
        break missingId;
      }
      ScoreViewFooterBinding binding_scoreViewFooter = ScoreViewFooterBinding.bind(scoreViewFooter);

      id = R.id.spinner_loading;
      CustomSpinnerView spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      id = R.id.sv_user_score;
      ScrollView svUserScore = ViewBindings.findChildViewById(rootView, id);
      if (svUserScore == null) {
        break missingId;
      }

      id = R.id.tv_event;
      CustomTextView tvEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvEvent == null) {
        break missingId;
      }

      id = R.id.tv_score;
      CustomTextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_team;
      CustomTextView tvTeam = ViewBindings.findChildViewById(rootView, id);
      if (tvTeam == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view, which is what lets every constructor
      // parameter be non-null.
      return new FragmentScoreBinding((RelativeLayout) rootView, customRowCorrectAnswers,
          customRowOdometer, customRowQuestionAnswered, customRowTime, customRowWrongAnswers,
          rvTeamsScore, binding_scoreViewFooter, spinnerLoading, svUserScore, tvEvent, tvScore,
          tvTeam);
    }
    // Turns the numeric id back into its full resource name. For example, if tv_team is the first
    // absent view, the message ends with a name of the form package:id/tv_team.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
