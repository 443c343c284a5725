/*
 * Shows MessageDialogFragment instances under fixed fragment tags, and the tags are how duplicates
 * are found: the error, connection and meeting point dialogs look themselves up before a new one
 * is added. The inactive dialog is also kept in a field, so repeated calls update its text and
 * dismissInactiveDialog can close it without a fragment manager. Every dialog goes through show,
 * which commits with state loss allowed.
 */
package ee.calvitix.v2.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ee.calvitix.R
import ee.calvitix.v2.dialog.MessageDialogFragment
import ee.calvitix.v2.extension.formatSecondsTime
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.model.`object`.ActivatedBomb

/**
 * The app's message dialogs, all shown through MessageDialogFragment. Texts are translation keys
 * (the dialog translates them), or bundled texts where a dialog can come before any translation.
 */
object AppDialogUtil {
    private const val TAG_DIALOG = "APP_DIALOG"
    private const val TAG_ERROR_DIALOG = "APP_ERROR_DIALOG"
    private const val TAG_CONNECTION_DIALOG = "APP_CONNECTION_DIALOG"
    private const val TAG_MEETING_POINT_DIALOG = "APP_MEETING_POINT_DIALOG"
    private const val TAG_INACTIVE_DIALOG = "APP_INACTIVE_DIALOG"

    /**
     * Set while the inactive dialog is up and cleared only by dismissInactiveDialog;
     * showInActiveDialog falls back to it when the fragment manager has nothing under the tag.
     */
    private var inactiveDialog: MessageDialogFragment? = null

    /**
     * Nothing is shown without a fragment manager or context (e.g. a fragment already detached).
     */
    fun showDialog(
        fm: FragmentManager?,
        ctx: Context?,
        title: String?,
        message: String?,
        btnTopText: String?,
        btnBottomText: String?,
        iconType: MessageDialogFragment.ICON_TYPE?
    ) {
        if (fm == null || ctx == null) return
        // There is no duplicate check here, so repeated calls stack several dialogs under the same
        // tag.
        show(fm, TAG_DIALOG, MessageDialogFragment.newInstance(title, message, btnTopText, btnBottomText = btnBottomText, iconType = iconType))
    }

    /**
     * One error dialog at a time: while one is shown, further errors are dropped.
     */
    fun showErrorDialog(fm: FragmentManager?, ctx: Context?, message: String) {
        if (fm == null || ctx == null || fm.findFragmentByTag(TAG_ERROR_DIALOG) != null) return
        show(fm, TAG_ERROR_DIALOG, MessageDialogFragment.newInstance(null, message, textOrBundled(ctx, "buttonOk", R.string.buttonOk), iconType = MessageDialogFragment.ICON_TYPE.WRONG))
    }

    fun showInternetConnectionErrorDialog(fm: FragmentManager?, ctx: Context?) {
        // This follows the same one-at-a-time rule as the error dialog but with its own tag, so an
        // error dialog and a connection dialog can be open together.
        if (fm == null || ctx == null || fm.findFragmentByTag(TAG_CONNECTION_DIALOG) != null) return
        show(fm, TAG_CONNECTION_DIALOG, MessageDialogFragment.newInstance(null, textOrBundled(ctx, "labelNoInternetConnection", R.string.labelNoInternetConnection),
            textOrBundled(ctx, "buttonOk", R.string.buttonOk), iconType = MessageDialogFragment.ICON_TYPE.WARNING))
    }

    /**
     * The translation of key, or the bundled text while no translation has it (as on the login screen).
     */
    private fun textOrBundled(ctx: Context, key: String, bundled: Int): String =
        getTranslationText(key).takeIf { it != key } ?: ctx.getString(bundled)

    /**
     * The meeting point after the game; the logo (if any) replaces the icon.
     */
    fun showMeetingPointDialog(fm: FragmentManager, ctx: Context, message: String?, logoUrl: String?) {
        // Unlike the other dialogs, this one takes a non-null manager and context, and its title
        // and button are passed as translation keys.
        fm.findFragmentByTag(TAG_MEETING_POINT_DIALOG)?.let { return }
        show(fm, TAG_MEETING_POINT_DIALOG, MessageDialogFragment.newInstance("labelMeetingPoint", message, "buttonOk", iconUri = logoUrl, iconType = MessageDialogFragment.ICON_TYPE.ARROW))
    }

    /**
     * The player was hit by a bomb and is inactive for the bomb's time left. Called again on every
     * tick: the open dialog then only shows the new time.
     */
    fun showInActiveDialog(activity: FragmentActivity, bomb: ActivatedBomb) {
        // A missing timeLeft shows as zero seconds.
        val message = "${getTranslationText("labelInactive")}\n${(bomb.timeLeft ?: 0).toLong().formatSecondsTime()}"
        // The fragment manager's one first: after a rotation it is a new instance.
        val shown = activity.supportFragmentManager.findFragmentByTag(TAG_INACTIVE_DIALOG) as? MessageDialogFragment ?: inactiveDialog
        if (shown != null) {
            inactiveDialog = shown
            // When tvMessage is null, the text update is skipped.
            shown.tvMessage?.text = message
            return
        }
        inactiveDialog = MessageDialogFragment.newInstance(null, message, null, iconType = MessageDialogFragment.ICON_TYPE.LOCKED).also {
            show(activity.supportFragmentManager, TAG_INACTIVE_DIALOG, it)
        }
    }

    fun dismissInactiveDialog(): Unit? {
        val dialog = inactiveDialog
        inactiveDialog = null
        // The field is cleared before dismissing; the result is null when no dialog was tracked.
        return dialog?.dismissAllowingStateLoss()
    }

    // Allowing state loss: a dialog asked for after the activity saved its state is still shown
    // instead of throwing (it is not restored after a process restart).
    private fun show(fm: FragmentManager, tag: String, dialog: MessageDialogFragment) {
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss()
    }
}
