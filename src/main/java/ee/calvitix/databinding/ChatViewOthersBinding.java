/*
 * Binds the chat_view_others layout, whose only referenced view is its root LinearLayout. inflate
 * produces the root and hands it to bind. bind needs no child lookups, so it never throws for a
 * missing id; it only rejects a null root and casts it.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ee.calvitix.R;

public final class ChatViewOthersBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Alias of the root: bind passes the same cast view for both rootView and llChat.
     */
    @NonNull
    public final LinearLayout llChat;

    private ChatViewOthersBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llChat) {
        this.rootView = rootView;
        this.llChat = llChat;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatViewOthersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatViewOthersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_view_others, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatViewOthersBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would be stored in both
        // fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout llChat = (LinearLayout) rootView;

        return new ChatViewOthersBinding((LinearLayout) rootView, llChat);
    }
}
