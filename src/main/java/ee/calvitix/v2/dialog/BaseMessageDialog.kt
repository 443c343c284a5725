package ee.calvitix.v2.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ee.calvitix.v2.utils.Logger

open class BaseMessageDialog : DialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {
        val alreadyDisplayed = manager.findFragmentByTag(tag)
        // Skips only when a MessageDialogFragment already holds this tag and that instance is
        // added or visible; otherwise a second copy is added.
        if (alreadyDisplayed != null && alreadyDisplayed is MessageDialogFragment && (alreadyDisplayed.isAdded || alreadyDisplayed.isVisible || alreadyDisplayed.userVisibleHint)) {
            return
        }
        // Commits even after state is saved; an IllegalStateException is logged, not thrown.
        try {
            manager.beginTransaction().apply {
                add(this@BaseMessageDialog, tag)
            }.commitAllowingStateLoss()
        } catch (exception: IllegalStateException) {
            Logger.d(MessageDialogFragment.TAG, "show:" + exception.localizedMessage)
        }
    }
}
