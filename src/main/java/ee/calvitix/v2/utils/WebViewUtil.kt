/*
 * Opens web addresses in an external app through an ACTION_VIEW intent, and renders game HTML
 * inside a CustomWebView. openResultsWebView adds nothing to openWebView beyond requiring an
 * Activity.
 */
package ee.calvitix.v2.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import ee.calvitix.v2.customview.CustomWebView

/**
 * Web pages open in the device's browser; game HTML (intro, outro, comments) is shown in a
 * CustomWebView.
 */
object WebViewUtil {

    fun openWebView(url: String, ctx: Context?) {
        // A null context means nothing is opened, and no error is raised.
        ctx ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Started from a non-activity context (e.g. a view's application context) it needs its own task.
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // startActivity throws ActivityNotFoundException when no app on the device handles the
        // link.
        ctx.startActivity(intent)
    }

    /**
     * The results page of an event (ApiServer.getStatisticsUrl).
     */
    fun openResultsWebView(url: String, activity: Activity) {
        openWebView(url, activity)
    }

    /**
     * Media of the HTML may be local files (HtmlUtil turns URLs into file:// paths), so file
     * access is allowed. A null html clears the view.
     */
    fun loadHtml(webView: CustomWebView, html: String?) {
        // JavaScript is switched on for the game HTML each time, before it is loaded.
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        webView.loadDataWithBaseURL("file:///", html ?: "", "text/html", "UTF-8", null)
    }
}
