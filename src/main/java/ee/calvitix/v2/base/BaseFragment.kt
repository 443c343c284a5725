/*
 * Gives each fragment a view binding, a main-thread coroutine scope and shared lifecycle wiring.
 * The binding lives from onCreateView to onDestroyView, where custom views are unsubscribed,
 * forever observers are removed and child coroutines are cancelled. The host activity becomes the
 * navigation drawer listener when it implements that type. View models receive onStart and onStop
 * along with the fragment, and their error and connection events open dialogs through
 * AppDialogUtil. The super power view is shown, updated or hidden from a task's super power data.
 */
package ee.calvitix.v2.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import ee.calvitix.v2.customview.CustomSuperPowerView
import ee.calvitix.v2.dialog.MessageDialogFragment
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.main.MainNavigationDrawerActivityListener
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.utils.AppDialogUtil
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.UiUtil
import ee.calvitix.v2.utils.WebViewUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

//
// Handles common fragment setup
//
abstract class BaseFragment<VB : ViewBinding> : Fragment(), CoroutineScope {
    private val BASE_TAG = "BASE_TAG_" + this::class.java.simpleName

    private var _binding: VB? = null

    /**
     * cancelChildren in onDestroyView leaves this job active, so the same scope can launch again
     * once a new view is created.
     */
    protected var job: Job = Job()

    /**
     * Every coroutine launched in this scope runs on the main thread and is a child of job, and
     * is cancelled when the view is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Valid only between onCreateView and onDestroyView; reading it anywhere else throws
     * NullPointerException.
     */
    val binding: VB
        get() = _binding!!

    var mainNavigationDrawerActivityListener: MainNavigationDrawerActivityListener? = null

    abstract fun getViewModel(): List<BaseViewModel?>?

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun getSuperPowerView(): CustomSuperPowerView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that does not implement the listener throws ClassCastException here; the
            // exception is logged and the listener stays null.
            mainNavigationDrawerActivityListener = context as MainNavigationDrawerActivityListener?
        } catch (e: ClassCastException) {
            Logger.e(BASE_TAG, e.localizedMessage)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupForeverObservers()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupObservers()
    }

    override fun onStart() {
        super.onStart()
        getViewModel()?.forEach { it?.onStart() }
    }

    override fun onStop() {
        getViewModel()?.forEach { it?.onStop() }
        super.onStop()
    }

    override fun onDestroyView() {
        // Runs before _binding is cleared because it reads binding.root, and the root must be a
        // ViewGroup for the cast to succeed.
        UiUtil.unSubscribeCustomViews(binding.root as ViewGroup)
        removeForeverObservers()
        job.cancelChildren()
        super.onDestroyView()
        _binding = null
    }

    open fun setupForeverObservers() {}

    open fun removeForeverObservers() {}

    open fun setupObservers() {
        // Observers are tied to viewLifecycleOwner, so they end with the view rather than with the
        // fragment.
        getViewModel()?.forEach { it?.showErrorText?.observe(viewLifecycleOwner) { errorEvent ->
            errorEvent?.getContentIfNotHandled()?.run {
                showErrorDialog(this)
            }
        }}

        getViewModel()?.forEach { it?.showConnectionError?.observe(viewLifecycleOwner) { connectionEvent ->
            connectionEvent?.getContentIfNotHandled()?.run {
                showInternetConnectionErrorDialog()
            }
        }}
    }

    protected fun showDialog(title: String? = null,
                             message: String? = null,
                             btnTopText: String? = null,
                             btnBottomText: String? = null,
                             iconType: MessageDialogFragment.ICON_TYPE? = null) {
        AppDialogUtil.showDialog(activity?.supportFragmentManager, activity, title, message, btnTopText, btnBottomText, iconType)
    }

    protected fun showErrorDialog(message: String) {
        AppDialogUtil.showErrorDialog(activity?.supportFragmentManager, activity, message)
    }

    protected fun showInternetConnectionErrorDialog() {
        AppDialogUtil.showInternetConnectionErrorDialog(activity?.supportFragmentManager, context)
    }

    fun showWebView(url: String) {
        WebViewUtil.openWebView(url, activity)
    }

    protected fun updateSuperPowerView(superPower: GameFileResponse.Task.SuperPower?) {
        // Without a super power view nothing happens; a null superPower hides the view instead.
        val superPowerView = getSuperPowerView() ?: return
        
        superPower?.run {
            // Text and progress appear only when both timeLeft and timer are set; for example, 30
            // and 60 become setProgress(30L, 60L). If either is missing, no text is shown and the
            // progress is reset.
            if (timeLeft != null && timer != null) {
                superPowerView.showText(true)
                superPowerView.setProgress(timeLeft!!.toLong(), timer!!.toLong())
            }
            else {
                superPowerView.showText(false)
                superPowerView.resetProgress()
            }

            // The icon is turned on only when the view first becomes visible, not on every update.
            if (superPowerView.visibility != View.VISIBLE) {
                superPowerView.visibility = View.VISIBLE
                superPowerView.showIcon(true)
            }
        } ?: hideSuperPowerView()
    }

    protected fun hideSuperPowerView(): Unit? = getSuperPowerView()?.gone()
}
