/*
 * Wraps the fragment_player_your_team layout, whose root is a LinearLayout with seven required
 * children, including a RelativeLayout and a nested LinearLayout. Each inflate overload builds the
 * tree and hands the root to bind. bind checks each child in declaration order and builds the
 * binding only when all are present; the first missing one ends the search and is named in the
 * thrown exception.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomSpinnerView;
import ee.calvitix.v2.customview.CustomTextView;

/**
 * Instances exist only after bind has found every child, so all public fields are non-null.
 */
public final class FragmentPlayerYourTeamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMainButtonView btnOk;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout llTeam;

  @NonNull
  public final CustomSpinnerView spinnerLoading;

  @NonNull
  public final CustomTextView tvTeam;

  @NonNull
  public final CustomTextView tvTeamMembers;

  @NonNull
  public final CustomTextView tvTeamSize;

  private FragmentPlayerYourTeamBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMainButtonView btnOk, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout llTeam, @NonNull CustomSpinnerView spinnerLoading,
      @NonNull CustomTextView tvTeam, @NonNull CustomTextView tvTeamMembers,
      @NonNull CustomTextView tvTeamSize) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.linearLayout = linearLayout;
    this.llTeam = llTeam;
    this.spinnerLoading = spinnerLoading;
    this.tvTeam = tvTeam;
    this.tvTeamMembers = tvTeamMembers;
    this.tvTeamSize = tvTeamSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerYourTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerYourTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the root detached while still taking parent's layout params; it
    // is added to parent only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_player_your_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerYourTeamBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Seven lookups run in this order. If btn_ok, linearLayout and ll_team are found but
      // spinner_loading is not, id is left as R.id.spinner_loading and that name is reported,
      // whatever happens to the three text views after it.
      id = R.id.btn_ok;
      CustomMainButtonView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ll_team;
      // The result is cast to RelativeLayout, so a view of another class under ll_team throws
      // ClassCastException rather than breaking out.
      RelativeLayout llTeam = ViewBindings.findChildViewById(rootView, id);
      if (llTeam == null) {
        break missingId;
      }

      id = R.id.spinner_loading;
      CustomSpinnerView spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      id = R.id.tv_team;
      CustomTextView tvTeam = ViewBindings.findChildViewById(rootView, id);
      if (tvTeam == null) {
        break missingId;
      }

      id = R.id.tv_team_members;
      CustomTextView tvTeamMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamMembers == null) {
        break missingId;
      }

      id = R.id.tv_team_size;
      CustomTextView tvTeamSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamSize == null) {
        break missingId;
      }

      // The unchecked cast needs a LinearLayout root; any other root class throws
      // ClassCastException.
      return new FragmentPlayerYourTeamBinding((LinearLayout) rootView, btnOk, linearLayout, llTeam,
          spinnerLoading, tvTeam, tvTeamMembers, tvTeamSize);
    }
    // The message ends with the entry of the id that failed, for example id/tv_team_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
