/*
 * Wraps the fragment_chat layout. Either inflate overload builds the view tree and hands its root
 * to bind, which finds the one required child and returns an object holding both, or throws an
 * exception naming the missing view.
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
import ee.calvitix.v2.customview.CustomChatView;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomChatView customChatView;

  private FragmentChatBinding(@NonNull FrameLayout rootView,
      @NonNull CustomChatView customChatView) {
    this.rootView = rootView;
    this.customChatView = customChatView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching; attaching happens below
    // only on request, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.custom_chat_view;
      CustomChatView customChatView = ViewBindings.findChildViewById(rootView, id);
      if (customChatView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentChatBinding((FrameLayout) rootView, customChatView);
    }
    // getResourceName returns the package:type/entry form, so a missing chat view gives a message
    // ending in id/custom_chat_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
