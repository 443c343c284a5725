/*
 * Adds no behaviour to WebView; the two-argument constructor is the one layout inflation calls,
 * and the one-argument one serves code.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * Web view of the layouts that show HTML; the HTML is loaded by WebViewUtil.loadHtml.
 */
class CustomWebView : WebView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
