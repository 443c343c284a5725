/*
 * Works out the colours and layout direction the UI draws with, and spreads the high-contrast
 * switch to the custom views. Colours come from the game file in GameRepository and fall back to
 * the theme resources. The high-contrast value is stored in SharedPref and emitted on a subject,
 * which custom views subscribe to. unSubscribeCustomViews walks a view tree and ends those
 * subscriptions.
 */
package ee.calvitix.v2.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import ee.calvitix.R
import ee.calvitix.v2.customview.CustomViewListener
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.repository.UserRepository
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale

/**
 * Colours of the game (the game file's, then its account's, else the app theme's), the
 * high-contrast switch for the custom views, and the layout direction of the game and start-screen
 * languages.
 */
object UiUtil {

    /**
     * A PublishSubject does not replay its last value. A view that subscribes after
     * setHighContrast gets nothing until the next change, so it has to read
     * SharedPref.isHighContrast for the current state.
     */
    private val highContrastSubject = PublishSubject.create<Boolean>()

    /**
     * Exposed as an Observable, so callers can subscribe but cannot emit.
     */
    val highContrastObservable: Observable<Boolean>
        get() = highContrastSubject

    /**
     * Stores the switch and tells every subscribed custom view.
     */
    fun setHighContrast(isHighContrast: Boolean) {
        // The value is stored before it is emitted, so a subscriber that reads SharedPref inside
        // its callback already sees the new value.
        SharedPref.isHighContrast = isHighContrast
        highContrastSubject.onNext(isHighContrast)
    }

    val highContrastColorStateListForTint: ColorStateList
        get() = ColorStateList.valueOf(Color.BLACK)

    fun getPrimaryColorStateListForTint(color: Int): ColorStateList = ColorStateList.valueOf(color)

    fun getUserPrimaryColor(ctx: Context): Int {
        val gameFile = GameRepository.getInstance().gameFileResponse
        // The account colour is used only when the game file's colour is null. If the game file
        // colour is present but invalid, for example "blue1" with an account colour of "#112233",
        // parseColor returns null and the theme colour wins.
        return parseColor(gameFile?.primaryColor ?: gameFile?.account?.primaryColor)
            ?: ContextCompat.getColor(ctx, R.color.colorPrimary)
    }

    fun getUserSecondaryColor(ctx: Context): Int {
        val gameFile = GameRepository.getInstance().gameFileResponse
        return parseColor(gameFile?.secondaryColor ?: gameFile?.account?.secondaryColor)
            ?: ContextCompat.getColor(ctx, R.color.colorAccent)
    }

    fun setStartScreenLanguage(isStartScreenLanguage: Boolean) {
        SharedPref.isStartScreenLanguage = isStartScreenLanguage
    }

    fun isGameLanguageRtl(): Boolean =
        isRtl(GameRepository.getInstance().gameFileResponse?.language?._id)

    fun isStartScreenLanguageRtl(): Boolean =
        isRtl(
            UserRepository.getInstance().selectedAccount?.startScreenLanguage
                ?: GameRepository.getInstance().gameFileResponse?.account?.startScreenLanguage?._id
        )

    /**
     * Ends the high-contrast subscription of every custom view under root (root included).
     */
    fun unSubscribeCustomViews(root: ViewGroup) {
        unSubscribe(root)
    }

    /**
     * Depth-first: the view itself is handled first, then each child in index order.
     */
    private fun unSubscribe(view: View) {
        (view as? CustomViewListener)?.unSubscribeHighContrast()
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                unSubscribe(view.getChildAt(i))
            }
        }
    }

    /**
     * A colour such as "#1E6FD9"; null when missing or not a colour.
     */
    private fun parseColor(color: String?): Int? =
        try {
            // A null colour skips parsing. Color.parseColor takes "#RRGGBB" and "#AARRGGBB" and
            // throws IllegalArgumentException on anything else.
            color?.let { Color.parseColor(it) }
        } catch (e: IllegalArgumentException) {
            Logger.e("BASE_TAG_UiUtil", e.localizedMessage)
            null
        }

    /**
     * The language id is read as a language code (e.g. "ar", "he"); an unknown or missing one is
     * left to right.
     */
    private fun isRtl(languageId: String?): Boolean =
        !languageId.isNullOrBlank() &&
                TextUtils.getLayoutDirectionFromLocale(Locale(languageId)) == View.LAYOUT_DIRECTION_RTL
}
