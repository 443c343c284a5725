/*
 * Shows a dialog that scans barcodes in a ZXing camera view and passes each decoded Result to a
 * callback set by the caller. onCreateDialog builds the AlertDialog and puts the scanner view into
 * the layout's container. onStart then registers this fragment as result handler and starts the
 * camera, and onStop stops it again.
 */
package ee.calvitix.v2.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.zxing.Result
import ee.calvitix.R
import ee.calvitix.v2.customview.CustomMainButtonView
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScanDialogFragment : DialogFragment(), ZXingScannerView.ResultHandler {

    companion object {

        // Built from the dialog's class name
        val TAG = "BASE_TAG_" + ScanDialogFragment::class.java.simpleName

        fun newInstance(): ScanDialogFragment = ScanDialogFragment()
    }

    private var scannerView: ZXingScannerView? = null
    var scanResultCallback: ((Result) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With both flags off, Back and taps outside do not close the dialog, so only the cancel
        // button dismisses it.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        val dialogView = activity?.layoutInflater?.inflate(R.layout.fragment_scan_dialog, null)
        // scannerView is null until this runs, so the safe calls in startScanAgain, onStart and
        // onStop do nothing before then.
        scannerView = ZXingScannerView(context)
        dialogView?.findViewById<FrameLayout>(R.id.container)?.addView(scannerView)
        dialogView?.findViewById<CustomMainButtonView>(R.id.btn_cancel)?.setOnClickListener {
            dismiss()
        }
        builder.setView(dialogView)
        return builder.create()
    }

    /**
     * Does the same as assigning scanResultCallback directly.
     */
    fun setScanCallback(callback: (Result) -> Unit) {
        this.scanResultCallback = callback
    }

    /**
     * Resumes the camera preview with this fragment as handler, so scanning can go on after a
     * result has been delivered.
     */
    fun startScanAgain() {
        scannerView?.resumeCameraPreview(this)
    }

    override fun onStart() {
        super.onStart()
        scannerView?.setResultHandler(this)
        scannerView?.startCamera()
    }

    override fun onStop() {
        scannerView?.stopCamera()
        super.onStop()
    }

    /**
     * With no callback set, the decoded result is dropped.
     */
    override fun handleResult(result: Result) {
        scanResultCallback?.invoke(result)
    }
}
