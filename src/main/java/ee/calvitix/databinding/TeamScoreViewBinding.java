/*
 * Binds the team_score_view layout, a LinearLayout row holding a CustomProgressBarView and three
 * CustomTextViews for a row number, a score and a team name. inflate builds the row and delegates
 * to bind. bind resolves the four children in a fixed order and returns a binding only when all
 * are present. Otherwise it throws, naming the first missing id.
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
import ee.calvitix.v2.customview.CustomTextView;

public final class TeamScoreViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomProgressBarView progress;

  @NonNull
  public final CustomTextView tvRowNr;

  @NonNull
  public final CustomTextView tvScore;

  @NonNull
  public final CustomTextView tvTeamName;

  private TeamScoreViewBinding(@NonNull LinearLayout rootView,
      @NonNull CustomProgressBarView progress, @NonNull CustomTextView tvRowNr,
      @NonNull CustomTextView tvScore, @NonNull CustomTextView tvTeamName) {
    this.rootView = rootView;
    this.progress = progress;
    this.tvRowNr = tvRowNr;
    this.tvScore = tvScore;
    this.tvTeamName = tvTeamName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamScoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamScoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.team_score_view, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamScoreViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // Order matters for error reporting: progress is checked first, then tv_row_nr, tv_score and
      // tv_team_name. The first one absent ends the search.
      id = R.id.progress;
      CustomProgressBarView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_row_nr;
      CustomTextView tvRowNr = ViewBindings.findChildViewById(rootView, id);
      if (tvRowNr == null) {
        break missingId;
      }

      id = R.id.tv_score;
      CustomTextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_team_name;
      CustomTextView tvTeamName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamName == null) {
        break missingId;
      }

      // All four lookups succeeded. The root is cast to LinearLayout only now, so a wrong root
      // type surfaces after the children are confirmed.
      return new TeamScoreViewBinding((LinearLayout) rootView, progress, tvRowNr, tvScore,
          tvTeamName);
    }
    // For example, if progress and tv_row_nr exist but tv_score does not, id is R.id.tv_score and
    // the exception text contains its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
