/*
 * Binds the choose_team_view layout: a RelativeLayout root holding an iv_checkbox image and a
 * tv_team text. Both inflate overloads end in bind, which looks up the two children in order and
 * casts the root. If a lookup fails, bind throws a NullPointerException with the resource name of
 * the first id not found.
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

public final class ChooseTeamViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCheckbox;

    /**
     * Not a child: this is the root RelativeLayout itself, the same object that getRoot() returns.
     */
    @NonNull
    public final RelativeLayout llTeam;

    @NonNull
    public final CustomTextView tvTeam;

    private ChooseTeamViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCheckbox,
            @NonNull RelativeLayout llTeam, @NonNull CustomTextView tvTeam) {
        this.rootView = rootView;
        this.ivCheckbox = ivCheckbox;
        this.llTeam = llTeam;
        this.tvTeam = tvTeam;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseTeamViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseTeamViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached first so bind always sees the new root; parent may be null only when
        // attachToParent is false.
        View root = inflater.inflate(R.layout.choose_team_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseTeamViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.iv_checkbox;
            ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckbox == null) {
                break missingId;
            }

            // The root cast runs after the iv_checkbox lookup, so a root missing iv_checkbox
            // reports that id even if it is not a RelativeLayout; otherwise a wrong root type
            // throws ClassCastException here.
            RelativeLayout llTeam = (RelativeLayout) rootView;

            id = R.id.tv_team;
            CustomTextView tvTeam = ViewBindings.findChildViewById(rootView, id);
            if (tvTeam == null) {
                break missingId;
            }

            return new ChooseTeamViewBinding((RelativeLayout) rootView, ivCheckbox, llTeam, tvTeam);
        }
        // id still holds the failed lookup, e.g. tv_team when iv_checkbox was found but tv_team
        // was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
