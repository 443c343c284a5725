/*
 * Shows a camera scanner inside the fragment's container and passes each scanned code to the tasks
 * view model, along with whether it is a QR code. When the view model returns true, the scanner
 * closes and the questions screen opens; otherwise the preview resumes for the next code. The
 * camera starts in onResume and stops in onPause, and the scanner view is released along with the
 * fragment's view.
 */
package ee.calvitix.v2.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

import ee.calvitix.databinding.FragmentScanBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.tasks.TasksViewModel
import ee.calvitix.v2.utils.InjectorUtils

import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * The in-game code scanner. Each code is stored with the team; a QR or bar code that a task's
 * activate rule names opens that task, and after any other code the scanner goes on.
 */
class ScanFragment : BaseFragment<FragmentScanBinding>(), ZXingScannerView.ResultHandler {

    companion object {
        fun newInstance() = ScanFragment()
    }

    private val tasksViewModel: TasksViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.provideTasksViewModelFactory(requireContext()))
            .get(TasksViewModel::class.java)
    }

    private var scannerView: ZXingScannerView? = null

    override fun getViewModel(): List<BaseViewModel> = listOf(tasksViewModel)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentScanBinding {
        return FragmentScanBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scanner view is built in code and added to the layout's container, so a new one is
        // made each time the view is created.
        scannerView = ZXingScannerView(context).also { binding.container.addView(it) }
        binding.btnCancel.setTranslationText("buttonCancel")
        binding.btnCancel.setSafeOnClickListener { mainNavigationDrawerActivityListener?.closeScanFragment() }
    }

    /**
     * The camera runs only while the fragment is in front.
     */
    override fun onResume() {
        super.onResume()
        // The handler is set before the camera starts, so the first result reaches handleResult.
        scannerView?.setResultHandler(this)
        scannerView?.startCamera()
    }

    override fun onPause() {
        scannerView?.stopCamera()
        super.onPause()
    }

    override fun onDestroyView() {
        // Dropping the reference lets the old view be collected, and later calls through ?. then
        // do nothing.
        scannerView = null
        super.onDestroyView()
    }

    override fun handleResult(result: Result) {
        // Only QR_CODE counts as a QR code; every other format, e.g. EAN_13, is passed on as a bar
        // code.
        onCodeScanned(result.text, result.barcodeFormat == BarcodeFormat.QR_CODE)
    }

    private fun onCodeScanned(code: String?, qrCode: Boolean) {
        // A null text skips the view model and goes straight to resuming the preview.
        if (code != null && tasksViewModel.onCodeScanned(code, qrCode)) {
            mainNavigationDrawerActivityListener?.closeScanFragment()
            mainNavigationDrawerActivityListener?.addQuestionsFragment()
        } else {
            // After a result the scanner waits until its preview is resumed.
            scannerView?.resumeCameraPreview(this)
        }
    }
}
