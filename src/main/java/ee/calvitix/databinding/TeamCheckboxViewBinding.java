/*
 * Binds the team_checkbox_view layout, a LinearLayout root wrapping a single CustomTextButtonView.
 * inflate builds the view and calls bind, which finds the button by id and wraps root and button
 * together, or throws when the button is missing.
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
import ee.calvitix.v2.customview.CustomTextButtonView;

public final class TeamCheckboxViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextButtonView btnTeam;

  private TeamCheckboxViewBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextButtonView btnTeam) {
    this.rootView = rootView;
    this.btnTeam = btnTeam;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamCheckboxViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamCheckboxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.team_checkbox_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamCheckboxViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // With one required child, the labeled block only guards the btn_team lookup; a null result
    // exits to the error path.
    missingId: {
      id = R.id.btn_team;
      CustomTextButtonView btnTeam = ViewBindings.findChildViewById(rootView, id);
      if (btnTeam == null) {
        break missingId;
      }

      // Casting the root after the lookup means a missing btn_team is reported even if the root is
      // also the wrong type.
      return new TeamCheckboxViewBinding((LinearLayout) rootView, btnTeam);
    }
    // id can only be R.id.btn_team here, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
