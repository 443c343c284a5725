/*
 * Binds the custom_audio_view layout into an existing container rather than creating a standalone
 * root. inflate adds the layout's views directly into the parent and then binds the parent. The
 * root is therefore whatever ViewGroup the caller supplied, typed only as View. bind resolves six
 * child views in a fixed order and throws a NullPointerException naming the first missing id.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomImageView;
import ee.calvitix.v2.customview.CustomSpinnerView;
import ee.calvitix.v2.customview.CustomTextView;

public final class CustomAudioViewBinding implements ViewBinding {
    /**
     * The container passed to inflate or bind, not a view from the layout, which is why its type
     * is plain View.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final CustomImageView ivPlay;

    @NonNull
    public final RelativeLayout rLAudioUi;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final CustomSpinnerView spinnerAudioLoading;

    @NonNull
    public final CustomTextView tvEndTime;

    @NonNull
    public final CustomTextView tvStartTime;

    private CustomAudioViewBinding(@NonNull View rootView, @NonNull CustomImageView ivPlay,
            @NonNull RelativeLayout rLAudioUi, @NonNull SeekBar seekBar,
            @NonNull CustomSpinnerView spinnerAudioLoading, @NonNull CustomTextView tvEndTime,
            @NonNull CustomTextView tvStartTime) {
        this.rootView = rootView;
        this.ivPlay = ivPlay;
        this.rLAudioUi = rLAudioUi;
        this.seekBar = seekBar;
        this.spinnerAudioLoading = spinnerAudioLoading;
        this.tvEndTime = tvEndTime;
        this.tvStartTime = tvStartTime;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Only this overload exists: the layout can only be inflated into a parent, so parent is
     * required and there is no detached form.
     */
    @NonNull
    public static CustomAudioViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent and no attach flag, the inflated views are attached to parent
        // immediately; the return value is not needed because parent is what gets bound.
        inflater.inflate(R.layout.custom_audio_view, parent);
        // bind is given the container, so its lookups cover the newly added views.
        return bind(parent);
    }

    @NonNull
    public static CustomAudioViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.iv_play;
            CustomImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.rL_audio_ui;
            RelativeLayout rLAudioUi = ViewBindings.findChildViewById(rootView, id);
            if (rLAudioUi == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.spinner_audio_loading;
            CustomSpinnerView spinnerAudioLoading = ViewBindings.findChildViewById(rootView, id);
            if (spinnerAudioLoading == null) {
                break missingId;
            }

            id = R.id.tv_end_time;
            CustomTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
            if (tvEndTime == null) {
                break missingId;
            }

            id = R.id.tv_start_time;
            CustomTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStartTime == null) {
                break missingId;
            }

            // rootView is stored uncast, so any View that contains all six children can be bound.
            return new CustomAudioViewBinding(rootView, ivPlay, rLAudioUi, seekBar,
                    spinnerAudioLoading, tvEndTime, tvStartTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
