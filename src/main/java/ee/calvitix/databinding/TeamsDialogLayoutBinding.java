/*
 * Binds the teams_dialog_layout layout, a ConstraintLayout root holding two buttons of different
 * custom types, a RecyclerView, a CustomSpinnerView and a title CustomTextView. inflate creates
 * the tree and passes it to bind. bind looks up the five children one after another and builds the
 * binding when all are found. A missing child stops the lookups and raises an NPE naming that
 * child's resource.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomSpinnerView;
import ee.calvitix.v2.customview.CustomTextButtonView;
import ee.calvitix.v2.customview.CustomTextView;

public final class TeamsDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnCenter and btnTop have different types, CustomTextButtonView and CustomMainButtonView, so
   * they expose different APIs.
   */
  @NonNull
  public final CustomTextButtonView btnCenter;

  @NonNull
  public final CustomMainButtonView btnTop;

  @NonNull
  public final RecyclerView rvTeams;

  @NonNull
  public final CustomSpinnerView spinnerLoading;

  @NonNull
  public final CustomTextView tvTitle;

  private TeamsDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextButtonView btnCenter, @NonNull CustomMainButtonView btnTop,
      @NonNull RecyclerView rvTeams, @NonNull CustomSpinnerView spinnerLoading,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.btnCenter = btnCenter;
    this.btnTop = btnTop;
    this.rvTeams = rvTeams;
    this.spinnerLoading = spinnerLoading;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching gives the root parent-appropriate layout params. The
    // optional addView below then attaches it exactly once.
    View root = inflater.inflate(R.layout.teams_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamsDialogLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Every lookup that returns null breaks to just after this block, where id names the failed
    // view.
    missingId: {
      // Children are resolved in this order: btn_center, btn_top, rv_teams, spinner_loading,
      // tv_title. Only the first missing one is reported.
      id = R.id.btn_center;
      CustomTextButtonView btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btn_top;
      CustomMainButtonView btnTop = ViewBindings.findChildViewById(rootView, id);
      if (btnTop == null) {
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

      // Reached only after all five lookups return non-null views. The ConstraintLayout cast
      // throws ClassCastException for any other root type.
      return new TeamsDialogLayoutBinding((ConstraintLayout) rootView, btnCenter, btnTop, rvTeams,
          spinnerLoading, tvTitle);
    }
    // If, say, only spinner_loading is absent, the first three lookups pass, id becomes
    // R.id.spinner_loading, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
