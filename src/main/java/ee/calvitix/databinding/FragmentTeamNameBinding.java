/*
 * Binds the team name entry layout: two text inputs, a confirm button, a button for existing teams
 * and a loading spinner under a LinearLayout root. Inflation goes through bind, which searches
 * below the root for each id. bind returns a binding only if all five views are present; otherwise
 * it throws, naming the first missing one. The fields are public and final, so callers read the
 * views directly but cannot replace them.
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
import ee.calvitix.v2.customview.CustomEditTextView;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomSpinnerView;
import ee.calvitix.v2.customview.CustomTextButtonView;

public final class FragmentTeamNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextButtonView btnExistingTeams;

  @NonNull
  public final CustomMainButtonView btnOk;

  @NonNull
  public final CustomEditTextView etTeamMembers;

  @NonNull
  public final CustomEditTextView etTeamName;

  @NonNull
  public final CustomSpinnerView spinnerLoading;

  private FragmentTeamNameBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextButtonView btnExistingTeams, @NonNull CustomMainButtonView btnOk,
      @NonNull CustomEditTextView etTeamMembers, @NonNull CustomEditTextView etTeamName,
      @NonNull CustomSpinnerView spinnerLoading) {
    this.rootView = rootView;
    this.btnExistingTeams = btnExistingTeams;
    this.btnOk = btnOk;
    this.etTeamMembers = etTeamMembers;
    this.etTeamName = etTeamName;
    this.spinnerLoading = spinnerLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params, for callers that attach it themselves or
    // not at all.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only shapes the layout params. Attaching,
    // if asked for, is the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_team_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Trace: if only et_team_name is absent, the first three lookups succeed, id is then set to
    // R.id.et_team_name, the lookup returns null, and the break leaves that id for the message
    // below.
    missingId: {
      id = R.id.btn_existing_teams;
      CustomTextButtonView btnExistingTeams = ViewBindings.findChildViewById(rootView, id);
      if (btnExistingTeams == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      CustomMainButtonView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_team_members;
      CustomEditTextView etTeamMembers = ViewBindings.findChildViewById(rootView, id);
      if (etTeamMembers == null) {
        break missingId;
      }

      id = R.id.et_team_name;
      CustomEditTextView etTeamName = ViewBindings.findChildViewById(rootView, id);
      if (etTeamName == null) {
        break missingId;
      }

      id = R.id.spinner_loading;
      CustomSpinnerView spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      // Argument order follows the constructor's parameter list, not the lookup order above. For
      // example, btnExistingTeams comes before btnOk in both.
      return new FragmentTeamNameBinding((LinearLayout) rootView, btnExistingTeams, btnOk,
          etTeamMembers, etTeamName, spinnerLoading);
    }
    // id always holds a real resource id from R at this point, so getResourceName yields a name
    // such as package:id/et_team_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
