/*
 * Shows one web page inside the app, taken from the URL in its arguments, with a close button.
 * newInstance stores the URL in the arguments Bundle, and onViewCreated reads it back and loads
 * it. Closing goes through the hosting activity's listener and is not handled by the fragment
 * itself.
 */
package ee.calvitix.v2.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient

import ee.calvitix.R
import ee.calvitix.databinding.FragmentWebViewBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel

/**
 * An in-app web page (a link of the chat or of a task) over the game views, with a close button.
 */
class WebViewFragment : BaseFragment<FragmentWebViewBinding>() {

    companion object {
        private const val ARG_URL = "ARG_URL"

        /**
         * The URL goes into the arguments Bundle, so it survives the fragment being recreated. A
         * null URL leaves the page blank, because nothing is loaded.
         */
        fun newInstance(url: String?) = WebViewFragment().apply {
            arguments = Bundle().apply { putString(ARG_URL, url) }
        }
    }

    /**
     * The fragment has no view model; it only shows the page.
     */
    override fun getViewModel(): List<BaseViewModel>? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWebViewBinding {
        return FragmentWebViewBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fabClose.setIcon(R.drawable.icon_close)
        // The activity does the closing. If no listener is set, the click does nothing.
        binding.fabClose.setOnClickListener { mainNavigationDrawerActivityListener?.closeWebviewFragment() }

        // Links of the page open inside this view, not in the browser.
        binding.webview.webViewClient = WebViewClient()
        binding.webview.settings.javaScriptEnabled = true
        // The URL is read back from the arguments and loaded only when it is present.
        arguments?.getString(ARG_URL)?.let { binding.webview.loadUrl(it) }
    }
}
