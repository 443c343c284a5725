/*
 * Binds the web view layout, holding a close button and a WebView under a RelativeLayout root.
 * inflate builds the layout and calls bind. bind looks up both ids and returns the binding, or
 * throws naming the first required view it found missing.
 */
package ee.calvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ee.calvitix.R;
import ee.calvitix.v2.customview.CustomFabView;

public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFabView fabClose;

  /**
   * The platform WebView. Nothing here loads content or changes its settings; the binding only
   * holds the reference.
   */
  @NonNull
  public final WebView webview;

  private FragmentWebViewBinding(@NonNull RelativeLayout rootView, @NonNull CustomFabView fabClose,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.fabClose = fabClose;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only shapes the layout params. The next step attaches the root,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // fab_close is checked before webview, so if both are absent the exception names fab_close and
    // the WebView lookup never runs.
    missingId: {
      id = R.id.fab_close;
      CustomFabView fabClose = ViewBindings.findChildViewById(rootView, id);
      if (fabClose == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root. A view of any other type passed to bind throws
      // ClassCastException here.
      return new FragmentWebViewBinding((RelativeLayout) rootView, fabClose, webview);
    }
    // Example: if webview is the missing view, the message ends with a name of the form
    // package:id/webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
