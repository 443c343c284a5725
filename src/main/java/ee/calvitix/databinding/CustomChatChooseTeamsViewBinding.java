/*
 * Binds the custom_chat_choose_teams_view layout, a RelativeLayout root holding a close fab and a
 * teams RecyclerView. Inflating always goes through bind, which finds fab_close before rv_teams.
 * bind throws a NullPointerException naming the first id not found, so a returned binding has both
 * references set.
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
import ee.calvitix.v2.customview.CustomFabView;

public final class CustomChatChooseTeamsViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomFabView fabClose;

    @NonNull
    public final RecyclerView rvTeams;

    /**
     * Private; bind is the only caller and passes views it has already checked for null.
     */
    private CustomChatChooseTeamsViewBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomFabView fabClose, @NonNull RecyclerView rvTeams) {
        this.rootView = rootView;
        this.fabClose = fabClose;
        this.rvTeams = rvTeams;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomChatChooseTeamsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout detached and then optionally adds it to parent; parent must be non-null
     * when attachToParent is true, since addView is called on it.
     */
    @NonNull
    public static CustomChatChooseTeamsViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_chat_choose_teams_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomChatChooseTeamsViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.fab_close;
            CustomFabView fabClose = ViewBindings.findChildViewById(rootView, id);
            if (fabClose == null) {
                break missingId;
            }

            id = R.id.rv_teams;
            // Checked only after fab_close succeeded, so a layout lacking both reports fab_close.
            RecyclerView rvTeams = ViewBindings.findChildViewById(rootView, id);
            if (rvTeams == null) {
                break missingId;
            }

            // The root cast happens last, so a wrong root type surfaces as ClassCastException only
            // after both children were found.
            return new CustomChatChooseTeamsViewBinding((RelativeLayout) rootView, fabClose,
                    rvTeams);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
