/*
 * Drives the login screen: it takes credentials typed in, filled from a deep link or decoded from
 * a scanned QR code, and hands them to LoginViewModel, which decides the outcome. Observers
 * registered in subscribeUi switch between the login and resume layouts, toggle the loading
 * spinner, and open the next screen when navigation events arrive. The scan path runs from the QR
 * icon through a camera permission check to ScanDialogFragment, whose result goes to the view
 * model and comes back as a username and password pair that is filled in and submitted.
 */
package ee.calvitix.v2.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProviders
import ee.calvitix.R
import ee.calvitix.databinding.ActivityLoginBinding
import ee.calvitix.v2.base.BaseActivity
import ee.calvitix.v2.dialog.ScanDialogFragment
import ee.calvitix.v2.eventslist.EventsListActivity
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.invisible
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.groupslist.GroupsListActivity
import ee.calvitix.v2.main.MainNavigationDrawerActivity
import ee.calvitix.v2.utils.AppUtil
import ee.calvitix.v2.utils.InjectorUtils
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.PermissionsUtil
import ee.calvitix.v2.utils.UiUtil

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    /**
     * Built on first access with the factory from InjectorUtils; ViewModelProviders keeps one
     * instance for this activity across configuration changes.
     */
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProviders.of(
            this,
            InjectorUtils.provideLoginViewModelFactory(applicationContext)
        ).get(LoginViewModel::class.java)
    }

    /**
     * Holds the open scan dialog so later startScanAgain and userNameAndPassword events can reach
     * it; it stays null until showScanDialog runs, and the safe calls then do nothing.
     */
    var scanDialogFragment: ScanDialogFragment? = null
    override fun getViewModel() = listOf(loginViewModel)

    override fun logoImageView() = binding.ivLogo

    override fun inflateBinding(inflater: LayoutInflater): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(inflater)
    }

    override fun isStartScreenLanguage() = true

    override fun isRtl() = UiUtil.isStartScreenLanguageRtl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeUi()
        setUserNameAndPasswordChangeListeners()
        setVersionCode()
        // Both resume buttons call onResumeGameClicked, while the continue view's sign-in button
        // calls onLogInClickedInContinueGameView instead of submitting the fields.
        binding.btnLogin.setSafeOnClickListener { login() }
        binding.btnResumeGame.setSafeOnClickListener { loginViewModel.onResumeGameClicked() }
        binding.ivQr.setSafeOnClickListener { checkPermissions() }
        binding.btnResumeContinue.setSafeOnClickListener { loginViewModel.onResumeGameClicked() }
        binding.btnSignInContinue.setSafeOnClickListener { loginViewModel.onLogInClickedInContinueGameView() }

        // display proper translations, falling back to bundled strings when a key has no translation
        var usernameLabel  = getTranslationText("labelUserName")
        // The fallback works by comparing the result with the key, so a missing labelPassword
        // translation shows R.string.labelPassword instead of the raw key.
        if(usernameLabel == "labelUserName")
        {
            usernameLabel = getString(R.string.labelUserName)
        }
        var passwordLabel  = getTranslationText("labelPassword")
        if(passwordLabel == "labelPassword")
        {
            passwordLabel = getString(R.string.labelPassword)
        }
        var loginLabel  = getTranslationText("buttonLogin")
        if(loginLabel == "buttonLogin")
        {
            loginLabel = getString(R.string.buttonLogin)
        }

        binding.etUsername.setTranslationText(usernameLabel)
        binding.etPassword.setTranslationText(passwordLabel)
        binding.btnLogin.setTranslationText(loginLabel)
    }
    /**
     * Accepts data starting with either prefix, strips both prefixes and splits the rest on
     * slashes: the username is the text before the first slash and the password the text after the
     * last. For example, user/x/pass yields user and pass, and text with no slash goes into both
     * fields. Returns whether the fields were filled.
     */
    private fun checkIfOpenedFromDeepLinkAndFillFields(): Boolean {
        if (intent.dataString?.startsWith(DEEP_LINK_PREFIX_1) == true || intent.dataString?.startsWith(DEEP_LINK_PREFIX_2) == true) {
            val userNameAndPassword = intent.dataString?.replace(DEEP_LINK_PREFIX_1, "")?.replace(DEEP_LINK_PREFIX_2, "")
            val userName = userNameAndPassword?.substringBefore("/")
            val password = userNameAndPassword?.substringAfterLast("/")
            binding.etUsername.setText(userName)
            binding.etPassword.setText(password)
            return true
        }
        return false
    }

    /**
     * Passes the raw field texts, which may be null, to the view model; what happens with them is
     * decided there.
     */
    private fun login() {
        loginViewModel.onLogInClicked(
            binding.etUsername.text?.toString(),
            binding.etPassword.text?.toString()
        )
    }

    private fun initDummyMapInitializer(savedInstanceState: Bundle?) {
        binding.dummyMapView.onCreate(savedInstanceState)
        binding.dummyMapView.getMapAsync { Logger.d(TAG , "onMapReady")  }
    }

    private fun showLoginUi() {
        binding.llLogin.visible()
        binding.llContinue.gone()
    }

    private fun showResumeUi() {
        binding.llContinue.visible()
        binding.llLogin.gone()
    }

    override fun subscribeUi() {
        super.subscribeUi()
        loginViewModel.isLogin.observe(this) {
            // The deep link is checked each time isLogin emits. A link therefore forces the login
            // layout and submits at once, even when the view model's value would show the resume
            // layout.
            val isLoginProceeds = checkIfOpenedFromDeepLinkAndFillFields()
            if (it == true || isLoginProceeds)
            {
                showLoginUi()
                if (isLoginProceeds) {
                    login()
                }
            } else {
                showResumeUi()
            }
        }
        loginViewModel.showLoading.observe(this) {
            it?.let { setLoadingState(it) }
        }
        loginViewModel.showEventsListView.observe(this) {
            // Only an event not yet handled starts the screen, so a value delivered again to this
            // observer does not open it twice.
            it?.getContentIfNotHandled()?.let {
                startActivity(Intent(this, EventsListActivity::class.java))
            }
        }
        loginViewModel.showGroupsListView.observe(this) {
            it?.getContentIfNotHandled()?.let {
                startActivity(Intent(this, GroupsListActivity::class.java))
            }
        }
        loginViewModel.showMainNavigationView.observe(this) {
            it?.getContentIfNotHandled()?.let {
                startActivity(Intent(this, MainNavigationDrawerActivity::class.java))
            }
        }
        loginViewModel.showLogoUrl.observe(this) {
            it?.let {
                // Blank URLs are skipped, so the current logo stays.
                if (it.isNotBlank()) setLogo(it)
            }
        }
        loginViewModel.showLastGameButton.observe(this) { isShowLastGameButton(it) }
        loginViewModel.showScanner.observe(this) { isCameraPermissionsOk ->
              isCameraPermissionsOk.getContentIfNotHandled()?.let {
                  if (it) {
                      showScanDialog()
                  }
              }
          }
        loginViewModel.startScanAgain.observe(this) { startScanAgain ->
            startScanAgain.getContentIfNotHandled()?.let {
                if (it) {
                    scanDialogFragment?.startScanAgain()
                }
            }
        }
        loginViewModel.userNameAndPassword.observe(this) { userNameAndPassword ->
            userNameAndPassword.getContentIfNotHandled()?.let {
                // Scanned credentials close the dialog, fill both fields and submit right away;
                // setText also triggers the watchers that refresh the login button.
                scanDialogFragment?.dismiss()
                binding.etUsername.setText(it.first)
                binding.etPassword.setText(it.second)
                login()
            }
        }
    }

    /**
     * Both watchers recompute the button state on every edit, including setText calls made by the
     * deep link and scan paths.
     */
    private fun setUserNameAndPasswordChangeListeners() {
        binding.etUsername.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setLoginBtnState()
            }
        })
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setLoginBtnState()
            }
        })
    }

    private fun setLoadingState(loading: Boolean) {
        if (loading) binding.spinnerLoading.visible() else binding.spinnerLoading.invisible()
    }

    private fun setLoginBtnState() {
        // setIsActiveAlpha receives true only when both fields hold non-whitespace text; a null
        // Editable counts as empty.
        binding.btnLogin.setIsActiveAlpha(binding.etUsername.text?.isNotBlank() == true &&
            binding.etPassword.text?.isNotBlank() == true)
    }

    private fun setVersionCode() {
        // A null version from AppUtil leaves tvVersion unchanged.
        this.applicationContext ?: return
        val version = AppUtil.getVersionCode(applicationContext)
        version?.let { binding.tvVersion.text = it.toString() }
    }

    private fun isShowLastGameButton(isVisible: Boolean) {
        if (isVisible) {
            binding.btnResumeGame.visible()
        } else {
            binding.btnResumeGame.gone()
        }
    }

    private fun showScanDialog() {
        val fm = supportFragmentManager
        // Every call creates a new dialog and replaces the stored reference; the callback forwards
        // each scan result to the view model.
        scanDialogFragment = ScanDialogFragment.newInstance()
        scanDialogFragment?.setScanCallback { result -> loginViewModel.scanResult(result) }
        scanDialogFragment?.show(fm, "showScanDialog")
    }

    private fun checkPermissions() {
        // Stores the current camera permission state on the view model, then either requests the
        // permission or opens the scanner directly.
        loginViewModel.arePermissionsOk = PermissionsUtil.isCameraPermissionGranted(this)
        if (!loginViewModel.arePermissionsOk) {
            requestPermissions()
        } else {
            showScanDialog()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After a permission request the activity does not open the dialog itself; that happens
        // only when the view model emits showScanner.
        loginViewModel.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun requestPermissions() {
        PermissionsUtil.requestCameraPermission(this)
    }

    /**
     * Both prefixes are always stripped, not only the one that matched, before the credentials are
     * split.
     */
    companion object {
        const val DEEP_LINK_PREFIX_1 = "http://calvitix/"
        const val DEEP_LINK_PREFIX_2 = "calvitix://"
    }
}
