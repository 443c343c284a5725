/*
 * Game-over panel that shows a reason text, an optional HTML outro in a web view and a meeting
 * point button whose click runs a host-supplied callback. The click listener is attached once
 * during inflation and reads closeViewCallback when clicked, so the callback can be set or
 * replaced at any time.
 */
package ee.calvitix.v2.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import ee.calvitix.databinding.CustomGameOverViewBinding
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.utils.WebViewUtil

class CustomGameOverView : RelativeLayout {

    private var _binding: CustomGameOverViewBinding? = null
    /**
     * Defaults to a no-op, so a click before addOnCloseClickListener does nothing; each new call
     * replaces the previous callback.
     */
    private var closeViewCallback: () -> Unit = {}

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr) {
        inflateView()
    }

    private val binding get() = _binding!!

    private fun inflateView() {
        _binding = CustomGameOverViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.btnMeetingPoint.setOnClickListener { closeViewCallback.invoke() }
    }

    fun setReason(reasonText: String) {
        binding.tvGameOverReason.text = reasonText
    }

    fun setOutro(outroText: String) {
        WebViewUtil.loadHtml(binding.webviewOutro, outroText)
        // Loading an outro also reveals its web view, and no method here hides it again.
        binding.webviewOutro.visible()
    }

    fun addOnCloseClickListener(closeViewCallback: () -> Unit) {
        this.closeViewCallback = closeViewCallback
    }

    fun showMeetingPointBtn(show: Boolean) {
        if (show) {
            binding.btnMeetingPoint.visible()
        } else {
            binding.btnMeetingPoint.gone()
        }
    }


}
