/*
 * Wraps the chat_view_me layout, whose root LinearLayout must contain a tb_team_name
 * CustomTextButtonView and a tv_message CustomTextView. Callers either inflate it, optionally
 * attaching to a parent, or pass an already inflated root to bind. In both cases bind is the
 * single place where the children are resolved and the binding is built, and a failed lookup
 * throws a NullPointerException naming the missing id.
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

public final class ChatViewMeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the root view itself, not a child, so it is the same LinearLayout that getRoot()
     * returns.
     */
    @NonNull
    public final LinearLayout llChat;

    @NonNull
    public final CustomTextButtonView tbTeamName;

    @NonNull
    public final CustomTextView tvMessage;

    private ChatViewMeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llChat,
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
    public static ChatViewMeBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent, leaving the returned root detached for the
        // caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatViewMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_view_me, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatViewMeBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            // Unchecked cast: a root that is not a LinearLayout throws ClassCastException before
            // any child lookup runs.
            LinearLayout llChat = (LinearLayout) rootView;

            id = R.id.tb_team_name;
            CustomTextButtonView tbTeamName = ViewBindings.findChildViewById(rootView, id);
            if (tbTeamName == null) {
                break missingId;
            }

            id = R.id.tv_message;
            CustomTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            // Both children were found, so every field of the binding is non-null.
            return new ChatViewMeBinding((LinearLayout) rootView, llChat, tbTeamName, tvMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
