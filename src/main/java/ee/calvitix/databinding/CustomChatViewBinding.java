/*
 * Binds the custom_chat_view layout's RelativeLayout root and ten of its descendants, including
 * two RecyclerViews, an edit field and a nested CustomChatChooseTeamsView. Callers inflate the
 * layout, optionally attaching it to a parent, or hand an existing root to bind. bind resolves the
 * ten children one after another. The first lookup that returns null stops the sequence and
 * produces a NullPointerException carrying that view's resource name, so a partly bound instance
 * is never returned.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomChatChooseTeamsView;
import ee.calvitix.v2.customview.CustomEditTextView;
import ee.calvitix.v2.customview.CustomFabView;
import ee.calvitix.v2.customview.CustomMainButtonView;
import ee.calvitix.v2.customview.CustomTextButtonView;

public final class CustomChatViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * All ten child fields are final and non-null once construction succeeds, because bind calls
     * the constructor only after every lookup found its view.
     */
    @NonNull
    public final CustomMainButtonView btnSendMessage;

    /**
     * Only the view itself is held; this binding exposes none of its inner views.
     */
    @NonNull
    public final CustomChatChooseTeamsView chooseTeamsView;

    @NonNull
    public final CustomFabView fabCloseChat;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final LinearLayout llSendTo;

    @NonNull
    public final RecyclerView rvChat;

    @NonNull
    public final RecyclerView rvSendTo;

    @NonNull
    public final CustomTextButtonView tbChooseTeams;

    @NonNull
    public final CustomEditTextView tvMsg;

    @NonNull
    public final CustomTextButtonView tvMute;

    /**
     * Private so that the only route to an instance is bind with its null checks.
     */
    private CustomChatViewBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomMainButtonView btnSendMessage,
            @NonNull CustomChatChooseTeamsView chooseTeamsView, @NonNull CustomFabView fabCloseChat,
            @NonNull LinearLayout llContainer, @NonNull LinearLayout llSendTo,
            @NonNull RecyclerView rvChat, @NonNull RecyclerView rvSendTo,
            @NonNull CustomTextButtonView tbChooseTeams, @NonNull CustomEditTextView tvMsg,
            @NonNull CustomTextButtonView tvMute) {
        this.rootView = rootView;
        this.btnSendMessage = btnSendMessage;
        this.chooseTeamsView = chooseTeamsView;
        this.fabCloseChat = fabCloseChat;
        this.llContainer = llContainer;
        this.llSendTo = llSendTo;
        this.rvChat = rvChat;
        this.rvSendTo = rvSendTo;
        this.tbChooseTeams = tbChooseTeams;
        this.tvMsg = tvMsg;
        this.tvMute = tvMute;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Detached inflation with no parent; the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static CustomChatViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomChatViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so the new root, not parent, is returned and passed to bind.
        View root = inflater.inflate(R.layout.custom_chat_view, parent, false);
        // Attaching needs a non-null parent; passing true with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomChatViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.btn_send_message;
            CustomMainButtonView btnSendMessage = ViewBindings.findChildViewById(rootView, id);
            if (btnSendMessage == null) {
                break missingId;
            }

            id = R.id.choose_teams_view;
            CustomChatChooseTeamsView chooseTeamsView = ViewBindings.findChildViewById(rootView, id);
            if (chooseTeamsView == null) {
                break missingId;
            }

            id = R.id.fab_close_chat;
            CustomFabView fabCloseChat = ViewBindings.findChildViewById(rootView, id);
            if (fabCloseChat == null) {
                break missingId;
            }

            // The two LinearLayouts are looked up by id, unlike bindings whose LinearLayout field
            // is the root itself.
            id = R.id.ll_container;
            LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }

            id = R.id.ll_send_to;
            LinearLayout llSendTo = ViewBindings.findChildViewById(rootView, id);
            if (llSendTo == null) {
                break missingId;
            }

            id = R.id.rv_chat;
            RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
            if (rvChat == null) {
                break missingId;
            }

            id = R.id.rv_send_to;
            RecyclerView rvSendTo = ViewBindings.findChildViewById(rootView, id);
            if (rvSendTo == null) {
                break missingId;
            }

            id = R.id.tb_choose_teams;
            CustomTextButtonView tbChooseTeams = ViewBindings.findChildViewById(rootView, id);
            if (tbChooseTeams == null) {
                break missingId;
            }

            // Example of the ordering: if tv_msg and tv_mute are both absent, the sequence stops
            // here and the exception names tv_msg, never reaching tv_mute.
            id = R.id.tv_msg;
            CustomEditTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            id = R.id.tv_mute;
            CustomTextButtonView tvMute = ViewBindings.findChildViewById(rootView, id);
            if (tvMute == null) {
                break missingId;
            }

            // The root cast is the last step, so a root that is not a RelativeLayout throws
            // ClassCastException only after all ten lookups succeed.
            return new CustomChatViewBinding((RelativeLayout) rootView, btnSendMessage,
                    chooseTeamsView, fabCloseChat, llContainer, llSendTo, rvChat, rvSendTo,
                    tbChooseTeams, tvMsg, tvMute);
        }
        // getResourceName turns the int id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
