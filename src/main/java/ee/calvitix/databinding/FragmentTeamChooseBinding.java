/*
 * Binds the team choice layout: a cancel button, a confirm button, a team list, a loading spinner
 * and a title under a RelativeLayout root. Both inflate overloads create the layout and delegate
 * to bind. bind resolves the five children by id in declaration order and builds the binding only
 * once all of them are found. Otherwise it throws with the resource name of the first missing id.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomSpinnerView;
import ee.calvitix.v2.customview.CustomTextButtonView;
import ee.calvitix.v2.customview.CustomTextView;

public final class FragmentTeamChooseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextButtonView btnCancel;

  @NonNull
  public final CustomMainButtonView btnOk;

  @NonNull
  public final RecyclerView rvTeams;

  @NonNull
  public final CustomSpinnerView spinnerLoading;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Private: the only way in is bind, which guarantees that all five view arguments are non-null.
   */
  private FragmentTeamChooseBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextButtonView btnCancel, @NonNull CustomMainButtonView btnOk,
      @NonNull RecyclerView rvTeams, @NonNull CustomSpinnerView spinnerLoading,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.rvTeams = rvTeams;
    this.spinnerLoading = spinnerLoading;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root comes back detached with no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_team_choose, parent, false);
    // Attaches manually after inflation. A null parent combined with attachToParent true would
    // make addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamChooseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Trace: with btn_cancel present but btn_ok absent, id holds R.id.btn_ok at the break, so the
    // message names btn_ok and rv_teams onward are never searched.
    missingId: {
      id = R.id.btn_cancel;
      CustomTextButtonView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      CustomMainButtonView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.rv_teams;
      RecyclerView rvTeams = ViewBindings.findChildViewById(rootView, id);
      if (rvTeams == null) {
        break missingId;
      }

      id = R.id.spinner_loading;
      CustomSpinnerView spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. Passing bind a view of another type
      // throws ClassCastException here, after all the lookups have succeeded.
      return new FragmentTeamChooseBinding((RelativeLayout) rootView, btnCancel, btnOk, rvTeams,
          spinnerLoading, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
