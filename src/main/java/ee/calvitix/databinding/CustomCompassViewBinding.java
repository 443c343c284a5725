/*
 * Binds the custom_compass_view layout into a caller-supplied container: inflate adds the layout's
 * views to parent and then binds parent itself, which becomes the root. bind looks up the compass
 * image and then the distance text, and throws a NullPointerException naming the first id it
 * cannot find.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomTextView;

public final class CustomCompassViewBinding implements ViewBinding {
    /**
     * Holds the container given to inflate or bind; no cast is applied, so any View type is
     * accepted.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView ivCompass;

    @NonNull
    public final CustomTextView tvDistance;

    private CustomCompassViewBinding(@NonNull View rootView, @NonNull ImageView ivCompass,
            @NonNull CustomTextView tvDistance) {
        this.rootView = rootView;
        this.ivCompass = ivCompass;
        this.tvDistance = tvDistance;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomCompassViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // There is no detached overload, so parent is mandatory and checked here.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument form attaches the inflated views to parent at once.
        inflater.inflate(R.layout.custom_compass_view, parent);
        return bind(parent);
    }

    @NonNull
    public static CustomCompassViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.iv_compass;
            ImageView ivCompass = ViewBindings.findChildViewById(rootView, id);
            if (ivCompass == null) {
                break missingId;
            }

            id = R.id.tv_distance;
            CustomTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
            if (tvDistance == null) {
                break missingId;
            }

            // rootView is passed on uncast, unlike bindings with a typed root.
            return new CustomCompassViewBinding(rootView, ivCompass, tvDistance);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
