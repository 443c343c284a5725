/*
 * Sets up each screen from a view binding that the subclass supplies, and applies the start-screen
 * language, full-screen, layout direction and keep-screen-on choices during onCreate. The
 * subclass's view models follow the activity: each gets onStart and onStop as the activity starts
 * and stops, and subscribeUi turns their error and connection events into dialogs. Forever
 * observers are added in onCreate and removed in onDestroy through two empty hooks. The dialog
 * helpers pass the support fragment manager to AppDialogUtil, and the exit dialog leaves for
 * login.
 */
package ee.calvitix.v2.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ee.calvitix.R
import ee.calvitix.v2.dialog.MessageDialogFragment
import ee.calvitix.v2.login.LoginActivity
import ee.calvitix.v2.model.`object`.ActivatedBomb
import ee.calvitix.v2.utils.AppDialogUtil
import ee.calvitix.v2.utils.GoogleServiceUtil
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.NotificationUtil
import ee.calvitix.v2.utils.UiUtil

//
// Handles common activity setup
//
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    /**
     * Holds the inflated binding only from inflateBinding in onCreate until the end of onDestroy;
     * outside that window it is null.
     */
    private var _binding: VB? = null

    /**
     * Built from the runtime subclass, so an activity named MainActivity logs under
     * BASE_TAG_MainActivity.
     */
    val TAG = "BASE_TAG_" + this::class.java.simpleName

    /**
     * Throws NullPointerException if read before onCreate inflates the layout or after onDestroy
     * clears it.
     */
    val binding: VB
        get() = _binding!!

    abstract fun isRtl(): Boolean

    abstract fun inflateBinding(inflater: LayoutInflater): VB

    /**
     * A null list and null entries are both allowed; every loop below skips them, and
     * showExitDialog uses only the first entry.
     */
    abstract fun getViewModel(): List<BaseViewModel?>?

    /**
     * @return boolean - does screen use the start screen language setting
     */
    abstract fun isStartScreenLanguage(): Boolean

    open fun isFullScreen(): Boolean = false

    private val viewGroupRoot: ViewGroup
        get() = findViewById(android.R.id.content)

    open fun logoImageView(): ImageView? = null

    /**
     * Used to keep screen on while this activity is shown
     * @return boolean - does screen keep screen on
     */
    public open fun keepScreeOn(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Language and full-screen are applied before super.onCreate, since a window feature must
        // be requested before any content is set.
        UiUtil.setStartScreenLanguage(isStartScreenLanguage())
        checkIsFullScreen()
        super.onCreate(savedInstanceState)
        if (isRtl()) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        _binding = inflateBinding(layoutInflater)
        setContentView(binding.root)

        if (keepScreeOn()) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setupForeverObservers()

        Logger.d(TAG, "activity onCreate: ${this::class.java.simpleName}")
    }

    override fun onStart() {
        super.onStart()
        // View models are told after the framework start and, in onStop, before the framework
        // stop, so they count as active only inside the started window.
        getViewModel()?.forEach { it?.onStart() }

        // Any shown notification is cleared whenever a screen starts.
        NotificationUtil.cancelAll()
    }

    override fun onResume() {
        super.onResume()

        GoogleServiceUtil.checkIfPlayServicesAvailable(this)
    }

    override fun onStop() {
        getViewModel()?.forEach { it?.onStop() }
        super.onStop()
    }

    override fun onDestroy() {
        // Observers and custom views are released while the view tree still exists; the binding is
        // cleared only after super.onDestroy.
        removeForeverObservers()
        viewGroupRoot.run { UiUtil.unSubscribeCustomViews(this) }

        super.onDestroy()
        _binding = null
    }

    /**
     * Observers are tied to this activity's lifecycle, and getContentIfNotHandled lets each event
     * open at most one dialog.
     */
    open fun subscribeUi() {
        getViewModel()?.forEach { it?.showErrorText?.observe(this) { errorEvent ->
            errorEvent?.getContentIfNotHandled()?.run { showErrorDialog(this) }
        }}

        getViewModel()?.forEach { it?.showConnectionError?.observe(this) { connectionErrorEvent ->
            connectionErrorEvent?.getContentIfNotHandled()?.run { showInternetConnectionErrorDialog() }
        }}
    }

    private fun checkIsFullScreen() {
        if (!isFullScreen()) {
            return
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun showErrorDialog(message: String) {
        AppDialogUtil.showErrorDialog(supportFragmentManager, this, message)
    }

    protected fun showInternetConnectionErrorDialog() {
        AppDialogUtil.showInternetConnectionErrorDialog(supportFragmentManager, this)
    }

    protected fun showMeetingPointDialog(message: String?, logoUrl: String?) {
        AppDialogUtil.showMeetingPointDialog(supportFragmentManager, this, message, logoUrl)
    }

    protected fun showInactiveDialog(bomb: ActivatedBomb) {
        AppDialogUtil.showInActiveDialog(this, bomb)
    }

    protected fun dismissInactiveDialog(): Unit? = AppDialogUtil.dismissInactiveDialog()

    open fun setupForeverObservers() {}

    open fun removeForeverObservers() {}

    companion object {
        private const val EXIT_DIALOG = "EXIT_DIALOG"
    }

    protected fun showExitDialog(isDataSynced: Boolean = true) {
        // If a dialog is already shown under EXIT_DIALOG, it is reused and no second one is
        // stacked; when data is synced its warning text is hidden, and nothing else changes.
        val dialogFragment = supportFragmentManager.findFragmentByTag(EXIT_DIALOG) as? MessageDialogFragment
        if (dialogFragment != null) {
            if (isDataSynced) {
                dialogFragment.hideMessage()
            }

            return
        }

        // A null message shows no warning text; unsynced data adds the labelMediaNotUploaded text.
        val message = if (isDataSynced) null else "labelMediaNotUploaded"

        val fragment = MessageDialogFragment.newInstance(
            "buttonExit", message,
            "buttonNo", "buttonYes",
            null, false, null,
            "labelExit", false,
            MessageDialogFragment.ICON_TYPE.EXIT, false,
            isCancelable = false, R.color.colorRed, null, null
        )

        fragment.show(supportFragmentManager, EXIT_DIALOG)

        fragment.setOnMessageDialogButtonClickListener(object : MessageDialogFragment.OnMessageDialogClickListener {
            override fun onCenterBtnClicked() {
                // Sets the player offline through the first view model only, then opens login and
                // finishes this activity together with those below it in the task, so back cannot
                // return here.
                getViewModel()?.firstOrNull()?.setPlayerOnline(false)

                val intent = Intent(applicationContext, LoginActivity::class.java)
                startActivity(intent)
                finishAffinity()
            }
        })
    }

    /**
     * Dismisses the fragment only when the tagged fragment is a MessageDialogFragment; any other
     * fragment, or none, is ignored.
     */
    protected fun hideDialog(tag: String) {
        (supportFragmentManager.findFragmentByTag(tag) as? MessageDialogFragment)?.dismiss()
    }

    fun setLogo(url: String) {
        // Does nothing when the subclass has no logo view. The image loads with a 120000 ms
        // timeout and bypasses both disk and memory caches, so each call fetches the URL afresh.
        logoImageView()?.run {
            Glide.with(applicationContext)
                .load(url)
                .timeout(120000)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(this)
        }
    }
}
