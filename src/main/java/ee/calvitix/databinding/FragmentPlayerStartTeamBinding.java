/*
 * Wraps the fragment_player_start_team layout, whose RelativeLayout root holds four required
 * children. inflate produces the view tree and passes its root to bind. bind looks up each child
 * in a set order, stops at the first absent one, and throws an exception naming it; otherwise it
 * returns a binding holding every view.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomEditTextView;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomSpinnerView;
import ee.calvitix.v2.customview.CustomTextButtonView;

/**
 * Obtainable only through inflate or bind, so no field of a live binding is null.
 */
public final class FragmentPlayerStartTeamBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextButtonView btnCancel;

  @NonNull
  public final CustomMainButtonView btnOk;

  @NonNull
  public final CustomEditTextView etTeamName;

  @NonNull
  public final CustomSpinnerView spinnerLoading;

  private FragmentPlayerStartTeamBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextButtonView btnCancel, @NonNull CustomMainButtonView btnOk,
      @NonNull CustomEditTextView etTeamName, @NonNull CustomSpinnerView spinnerLoading) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etTeamName = etTeamName;
    this.spinnerLoading = spinnerLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerStartTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerStartTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true, in
    // which case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_player_start_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerStartTeamBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id tracks the lookup in progress, so a break leaves it naming the missing view: with
      // btn_cancel and btn_ok present but et_team_name absent, the exception names et_team_name.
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

      // The root is cast unchecked; a non-RelativeLayout root throws ClassCastException here.
      return new FragmentPlayerStartTeamBinding((RelativeLayout) rootView, btnCancel, btnOk,
          etTeamName, spinnerLoading);
    }
    // The resource name of the id left from the failed lookup goes into the message, for example
    // one ending in id/spinner_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
