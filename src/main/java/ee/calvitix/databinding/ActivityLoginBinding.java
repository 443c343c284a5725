/*
 * Holds typed references to the views of the activity_login layout so callers use fields instead
 * of looking views up by id. inflate builds the layout from R.layout.activity_login and passes its
 * root to bind. bind searches the root for each of the thirteen required children and calls the
 * private constructor only when all are found. Otherwise it throws a NullPointerException naming
 * the first missing id. getRoot returns the ScrollView root; all fields are final, so a binding
 * reflects the view tree at the moment it was bound.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomEditTextView;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomSpinnerView;
import ee.calvitix.v2.customview.CustomTextButtonView;
import ee.calvitix.v2.customview.CustomTextView;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns; bind casts the incoming view to ScrollView, so a root of
   * any other type fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomMainButtonView btnLogin;

  @NonNull
  public final CustomMainButtonView btnResumeContinue;

  @NonNull
  public final CustomTextButtonView btnResumeGame;

  @NonNull
  public final CustomTextButtonView btnSignInContinue;

  @NonNull
  public final MapView dummyMapView;

  @NonNull
  public final CustomEditTextView etPassword;

  @NonNull
  public final CustomEditTextView etUsername;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final LinearLayout llContinue;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final CustomSpinnerView spinnerLoading;

  @NonNull
  public final CustomTextView tvVersion;

  /**
   * Private so instances come only from bind, which passes views it has already checked for null.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull CustomMainButtonView btnLogin,
      @NonNull CustomMainButtonView btnResumeContinue, @NonNull CustomTextButtonView btnResumeGame,
      @NonNull CustomTextButtonView btnSignInContinue, @NonNull MapView dummyMapView,
      @NonNull CustomEditTextView etPassword, @NonNull CustomEditTextView etUsername,
      @NonNull ImageView ivLogo, @NonNull ImageView ivQr, @NonNull LinearLayout llContinue,
      @NonNull LinearLayout llLogin, @NonNull CustomSpinnerView spinnerLoading,
      @NonNull CustomTextView tvVersion) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnResumeContinue = btnResumeContinue;
    this.btnResumeGame = btnResumeGame;
    this.btnSignInContinue = btnSignInContinue;
    this.dummyMapView = dummyMapView;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivLogo = ivLogo;
    this.ivQr = ivQr;
    this.llContinue = llContinue;
    this.llLogin = llLogin;
    this.spinnerLoading = spinnerLoading;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no parent to build layout params
   * from.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout params are built for it. Attach is
   * always false, so inflate returns the new root rather than the parent, and addView then
   * attaches it here. A true attachToParent therefore needs a non-null parent.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in field order and keeps the id being tried in id. The first null result
   * breaks out of the labeled block, so the code after it can name that id; when all are found the
   * block returns and the throw is skipped. Example: if et_password is absent, the five lookups
   * before it succeed, id is left as R.id.et_password, and the message names that resource.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.btn_login;
      CustomMainButtonView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_resume_continue;
      CustomMainButtonView btnResumeContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnResumeContinue == null) {
        break missingId;
      }

      id = R.id.btn_resume_game;
      CustomTextButtonView btnResumeGame = ViewBindings.findChildViewById(rootView, id);
      if (btnResumeGame == null) {
        break missingId;
      }

      id = R.id.btn_sign_in_continue;
      CustomTextButtonView btnSignInContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInContinue == null) {
        break missingId;
      }

      id = R.id.dummy_map_view;
      MapView dummyMapView = ViewBindings.findChildViewById(rootView, id);
      if (dummyMapView == null) {
        break missingId;
      }

      id = R.id.et_password;
      CustomEditTextView etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      CustomEditTextView etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.ll_continue;
      LinearLayout llContinue = ViewBindings.findChildViewById(rootView, id);
      if (llContinue == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.spinner_loading;
      CustomSpinnerView spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      id = R.id.tv_version;
      CustomTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root cast happens only here, so a wrong root type is reported only after every child
      // was found.
      return new ActivityLoginBinding((ScrollView) rootView, btnLogin, btnResumeContinue,
          btnResumeGame, btnSignInContinue, dummyMapView, etPassword, etUsername, ivLogo, ivQr,
          llContinue, llLogin, spinnerLoading, tvVersion);
    }
    // Reached only through a break, so id is always the lookup that failed; getResourceName gives
    // the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
