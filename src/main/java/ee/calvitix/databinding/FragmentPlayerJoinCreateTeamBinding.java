/*
 * Wraps the fragment_player_join_create_team layout, whose root is a RelativeLayout. Either
 * inflate overload inflates the layout and passes the root to bind. bind looks up six required
 * children in a fixed order and builds the binding only when all six are found. The first absent
 * child stops the search, and its id becomes the resource name carried by the thrown exception.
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
import ee.calvitix.v2.customview.CustomTextButtonView;
import ee.calvitix.v2.customview.CustomTextView;

/**
 * Objects come only from bind through the private constructor, so every public field is non-null
 * once a binding exists.
 */
public final class FragmentPlayerJoinCreateTeamBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextButtonView btnCancel;

  @NonNull
  public final CustomMainButtonView btnJoinTeam;

  @NonNull
  public final CustomTextView btnOr;

  @NonNull
  public final CustomMainButtonView btnStartTeam;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final CustomSpinnerView spinnerLoading;

  private FragmentPlayerJoinCreateTeamBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextButtonView btnCancel, @NonNull CustomMainButtonView btnJoinTeam,
      @NonNull CustomTextView btnOr, @NonNull CustomMainButtonView btnStartTeam,
      @NonNull LinearLayout llLogin, @NonNull CustomSpinnerView spinnerLoading) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnJoinTeam = btnJoinTeam;
    this.btnOr = btnOr;
    this.btnStartTeam = btnStartTeam;
    this.llLogin = llLogin;
    this.spinnerLoading = spinnerLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerJoinCreateTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerJoinCreateTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps parent's layout params on the root while
    // leaving the attach decision to attachToParent; a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_player_join_create_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerJoinCreateTeamBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that was not
      // found: a missing btn_join_team leaves id equal to R.id.btn_join_team, and that name ends
      // up in the message.
      id = R.id.btn_cancel;
      CustomTextButtonView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_join_team;
      CustomMainButtonView btnJoinTeam = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinTeam == null) {
        break missingId;
      }

      id = R.id.btn_or;
      CustomTextView btnOr = ViewBindings.findChildViewById(rootView, id);
      if (btnOr == null) {
        break missingId;
      }

      id = R.id.btn_start_team;
      CustomMainButtonView btnStartTeam = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTeam == null) {
        break missingId;
      }

      id = R.id.ll_login;
      // The generic lookup result is cast to the declared type, so a view of another class under
      // ll_login throws ClassCastException instead of breaking out.
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.spinner_loading;
      CustomSpinnerView spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      // The root cast is unchecked; a root that is not a RelativeLayout throws ClassCastException
      // even after all six children were found.
      return new FragmentPlayerJoinCreateTeamBinding((RelativeLayout) rootView, btnCancel,
          btnJoinTeam, btnOr, btnStartTeam, llLogin, spinnerLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
