/*
 * Gives typed access to the join_team_view layout: a checkbox image, three team text views and the
 * RelativeLayout root. The inflate overloads build the tree and hand it to bind. bind looks up
 * each required child by id in a fixed order. It then either constructs the binding or throws,
 * naming the first id it could not find. The root is stored twice, as rootView and as llTeam, so
 * both fields point to one RelativeLayout.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextView;

public final class JoinTeamViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCheckbox;

  /**
   * Not a child lookup: bind assigns the root view itself, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout llTeam;

  @NonNull
  public final CustomTextView tvTeam;

  @NonNull
  public final CustomTextView tvTeamMembers;

  @NonNull
  public final CustomTextView tvTeamSize;

  private JoinTeamViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCheckbox,
      @NonNull RelativeLayout llTeam, @NonNull CustomTextView tvTeam,
      @NonNull CustomTextView tvTeamMembers, @NonNull CustomTextView tvTeamSize) {
    this.rootView = rootView;
    this.ivCheckbox = ivCheckbox;
    this.llTeam = llTeam;
    this.tvTeam = tvTeam;
    this.tvTeamMembers = tvTeamMembers;
    this.tvTeamSize = tvTeamSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinTeamViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinTeamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.join_team_view, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinTeamViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run iv_checkbox, tv_team, tv_team_members, tv_team_size. For example, if tv_team is
    // absent, id stays R.id.tv_team and the exception names that id, even if later views are
    // missing too.
    missingId: {
      id = R.id.iv_checkbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a RelativeLayout, and only
      // after iv_checkbox has been found.
      RelativeLayout llTeam = (RelativeLayout) rootView;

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

      return new JoinTeamViewBinding((RelativeLayout) rootView, ivCheckbox, llTeam, tvTeam,
          tvTeamMembers, tvTeamSize);
    }
    // Reached only through a break, so id is always the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
