/*
 * Three blocks work together: long press is turned off, the selection action mode is refused, and
 * text context-menu commands return false, so only typing changes the content.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatEditText

/**
 * Edit text that takes typed input only: text cannot be selected, copied or pasted.
 */
class BlockedSelectionEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        // A long press would otherwise start a selection with its action bar.
        isLongClickable = false
        customSelectionActionModeCallback = object : ActionMode.Callback {
            // Returning false here stops the action mode from starting, so no cut, copy or paste
            // bar appears.
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

            override fun onDestroyActionMode(mode: ActionMode?) {}
        }
    }

    /**
     * Cut, copy, paste and select all are refused.
     */
    override fun onTextContextMenuItem(id: Int): Boolean = false
}
