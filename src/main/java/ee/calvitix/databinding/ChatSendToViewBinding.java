/*
 * Inflates or wraps the chat_send_to_view layout and keeps typed references to its root
 * FrameLayout and its tv_team child. Both inflate overloads funnel into bind, which looks the
 * child up once. If the lookup fails, bind throws a NullPointerException naming the missing id, so
 * a binding exists only when every reference is present.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomRoundedTextWithIconView;

public final class ChatSendToViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomRoundedTextWithIconView tvTeam;

    /**
     * Private so instances come only from bind, after every view has been found.
     */
    private ChatSendToViewBinding(@NonNull FrameLayout rootView,
            @NonNull CustomRoundedTextWithIconView tvTeam) {
        this.rootView = rootView;
        this.tvTeam = tvTeam;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatSendToViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatSendToViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so parent supplies layout params only; addView
        // attaches it afterwards, which needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.chat_send_to_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatSendToViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.tv_team;
            CustomRoundedTextWithIconView tvTeam = ViewBindings.findChildViewById(rootView, id);
            if (tvTeam == null) {
                break missingId;
            }

            // The cast requires the bound root to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return new ChatSendToViewBinding((FrameLayout) rootView, tvTeam);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
