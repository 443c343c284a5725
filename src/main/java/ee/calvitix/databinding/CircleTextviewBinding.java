/*
 * Binds the circle_textview layout, whose root is itself a CustomTextView, so there are no
 * children to look up. inflate creates that root, and bind casts it and keeps it both as the root
 * and as the tv field.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextView;

public final class CircleTextviewBinding implements ViewBinding {
    @NonNull
    private final CustomTextView rootView;

    /**
     * Same view as the root, exposed under its own name.
     */
    @NonNull
    public final CustomTextView tv;

    private CircleTextviewBinding(@NonNull CustomTextView rootView, @NonNull CustomTextView tv) {
        this.rootView = rootView;
        this.tv = tv;
    }

    @Override
    @NonNull
    public CustomTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CircleTextviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CircleTextviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.circle_textview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CircleTextviewBinding bind(@NonNull View rootView) {
        // Casting null would pass unnoticed, so null is rejected here before it can reach both
        // fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the passed root is not a CustomTextView.
        CustomTextView tv = (CustomTextView) rootView;

        return new CircleTextviewBinding((CustomTextView) rootView, tv);
    }
}
