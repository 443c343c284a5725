/*
 * Binds the chat_view layout: it inflates the layout or takes an existing root view, then resolves
 * the tb_team_name button and tv_message text as typed fields alongside the root LinearLayout.
 * inflate always ends in bind. bind checks the children in a fixed order and throws a
 * NullPointerException that names the first id it could not find.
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
import ee.calvitix.v2.customview.CustomTextView;

public final class ChatViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the root: bind casts rootView itself rather than looking up a child, so
     * llChat and getRoot() refer to one LinearLayout.
     */
    @NonNull
    public final LinearLayout llChat;

    @NonNull
    public final CustomTextButtonView tbTeamName;

    @NonNull
    public final CustomTextView tvMessage;

    private ChatViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llChat,
            @NonNull CustomTextButtonView tbTeamName, @NonNull CustomTextView tvMessage) {
        this.rootView = rootView;
        this.llChat = llChat;
        this.tbTeamName = tbTeamName;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is built without attaching so bind can run on the detached root; addView then
        // attaches it when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.chat_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            LinearLayout llChat = (LinearLayout) rootView;

            id = R.id.tb_team_name;
            CustomTextButtonView tbTeamName = ViewBindings.findChildViewById(rootView, id);
            if (tbTeamName == null) {
                break missingId;
            }

            // Reached only if tb_team_name was found; if both children are missing, the exception
            // names tb_team_name, the first one checked.
            id = R.id.tv_message;
            CustomTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            return new ChatViewBinding((LinearLayout) rootView, llChat, tbTeamName, tvMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
