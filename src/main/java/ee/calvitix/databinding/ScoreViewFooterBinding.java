/*
 * Binds the score_view_footer layout, a LinearLayout root with two buttons: a CustomMainButtonView
 * and a CustomTextButtonView. inflate builds the views, optionally attaches them, and calls bind.
 * bind resolves both buttons by id and either returns a binding holding them or throws, naming the
 * button that was absent.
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
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomTextButtonView;

public final class ScoreViewFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMainButtonView btnOk;

  @NonNull
  public final CustomTextButtonView btnSwitchScoreView;

  private ScoreViewFooterBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMainButtonView btnOk,
      @NonNull CustomTextButtonView btnSwitchScoreView) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnSwitchScoreView = btnSwitchScoreView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreViewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields layout params that match parent; attaching
    // is left to the addView call below.
    View root = inflater.inflate(R.layout.score_view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreViewFooterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // btn_ok is checked before btn_switch_score_view, so if both are missing the error names
      // btn_ok.
      id = R.id.btn_ok;
      CustomMainButtonView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_switch_score_view;
      CustomTextButtonView btnSwitchScoreView = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchScoreView == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null views. A root that is not a LinearLayout
      // still fails here with ClassCastException.
      return new ScoreViewFooterBinding((LinearLayout) rootView, btnOk, btnSwitchScoreView);
    }
    // Builds the error from the id left in id at the break, giving the failing view's resource
    // name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
