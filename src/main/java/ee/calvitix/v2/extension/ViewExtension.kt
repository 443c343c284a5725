/*
 * View helpers for visibility, click filtering, links, the keyboard and drawing to a bitmap. Each
 * click helper installs the view's single OnClickListener, so a later call of either one replaces
 * the earlier one; their counters live in the closure and are separate for each call.
 */
package ee.calvitix.v2.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * VISIBLE when show, else GONE; returns the view so calls can be chained.
 */
fun <T : View> T.showIf(show: Boolean): T {
    if (show) visible() else gone()
    return this
}

private const val SAFE_CLICK_INTERVAL_MS = 1000L

/**
 * Ignores clicks that come within a second of the last handled one (double taps).
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // Null lets the very first click through.
    var lastClickTime: Long? = null
    setOnClickListener {
        // elapsedRealtime is not changed by clock adjustments. With clicks at 0, 400 and 1000 ms,
        // the first and third run and the second is dropped.
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime.let { last -> last == null || now - last >= SAFE_CLICK_INTERVAL_MS }) {
            lastClickTime = now
            onSafeClick(it)
        }
    }
}

private const val RAPID_CLICKS_COUNT = 5
private const val RAPID_CLICKS_MAX_GAP_MS = 500L

/**
 * Calls onRapidClicks after five clicks, each within half a second of the previous one.
 */
fun View.setRapidClicksListener(onRapidClicks: () -> Unit) {
    var clicks = 0
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // A gap over 500 ms restarts the count at 1; clicks at 0, 300, 600, 900 and 1200 ms fire
        // on the fifth, then the count resets.
        clicks = if (now - lastClickTime <= RAPID_CLICKS_MAX_GAP_MS) clicks + 1 else 1
        lastClickTime = now
        if (clicks >= RAPID_CLICKS_COUNT) {
            clicks = 0
            onRapidClicks()
        }
    }
}

/**
 * Shows text with its web addresses as links; a click on one calls onLinkClick with the address
 * instead of opening it.
 */
fun TextView.setTextLinksClickable(text: String, onLinkClick: (url: String) -> Unit) {
    val spannable = SpannableString(text)
    Linkify.addLinks(spannable, Linkify.WEB_URLS)
    // Each URLSpan's range is read before the span is removed, then a ClickableSpan is placed over
    // the same characters.
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { urlSpan ->
        val start = spannable.getSpanStart(urlSpan)
        val end = spannable.getSpanEnd(urlSpan)
        spannable.removeSpan(urlSpan)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onLinkClick(urlSpan.url)
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    this.text = spannable
    // Without LinkMovementMethod the spans receive no clicks.
    movementMethod = LinkMovementMethod.getInstance()
}

fun View.closeKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses the window token of this view, so any attached view of that window works.
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Draws the view into a new bitmap. A view that was never laid out (inflated only to be drawn)
 * is measured at its wanted size first.
 */
fun View.getBitmapFromView(): Bitmap {
    if (width == 0 || height == 0) {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // UNSPECIFIED lets the view take the size its content wants.
        measure(unspecified, unspecified)
        layout(0, 0, measuredWidth, measuredHeight)
    }
    // At least 1 by 1, because createBitmap rejects zero sizes; ARGB_8888 keeps transparency.
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}
