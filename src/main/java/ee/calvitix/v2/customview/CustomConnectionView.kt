/*
 * Shows a connection banner. The layout is inflated into this RelativeLayout once, and setType
 * fills its icon, title and description for one of two states. The title and description go
 * through setTranslationText, so they are translation keys, not literal text.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import ee.calvitix.R
import ee.calvitix.databinding.CustomConnectionViewBinding

/**
 * Banner telling the player that data is being synced or that the connection is lost.
 */
class CustomConnectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    enum class ERROR {
        SYNCING, NO_CONNECTION
    }

    private val binding = CustomConnectionViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Icon, title and description of the kind; the texts are translation keys.
     */
    fun setType(type: ERROR) {
        // Each branch sets all three parts. Switching from SYNCING to NO_CONNECTION therefore
        // leaves nothing of the previous kind on screen.
        when (type) {
            ERROR.SYNCING -> {
                binding.ivIcon.setImageResource(android.R.drawable.ic_popup_sync)
                binding.tvTitle.setTranslationText("labelSyncing")
                binding.tvDesctiption.setTranslationText("labelSyncingDescription")
            }
            ERROR.NO_CONNECTION -> {
                binding.ivIcon.setImageResource(R.drawable.icon_warning)
                binding.tvTitle.setTranslationText("labelNoConnection")
                binding.tvDesctiption.setTranslationText("labelNoConnectionDescription")
            }
        }
    }
}
