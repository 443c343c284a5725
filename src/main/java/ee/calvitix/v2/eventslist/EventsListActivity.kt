/*
 * Shows the events as a grid of cards and lets the user search them. It also drives the permission
 * flow and reacts to events and state pushed by EventsListViewModel. The group name comes from the
 * launching intent, and the grid's column count is set once the list has been measured. Search
 * text goes straight to the adapter's filter. Permission results, whether from the system or from
 * the deny button of the explanation dialog, all go back to the view model, which decides what to
 * show next. After rotation, the update dialog's click listener is attached again to the restored
 * dialog fragment.
 */
package ee.calvitix.v2.eventslist

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import ee.calvitix.R
import ee.calvitix.databinding.ActivityEventListBinding
import ee.calvitix.v2.base.BaseActivity
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.dialog.MessageDialogFragment
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.login.LoginActivity
import ee.calvitix.v2.main.MainNavigationDrawerActivity
import ee.calvitix.v2.model.response.EventsResponse.Document
import ee.calvitix.v2.utils.InjectorUtils
import ee.calvitix.v2.utils.PermissionsUtil
import ee.calvitix.v2.utils.UiUtil
import ee.calvitix.v2.utils.WebViewUtil
import androidx.lifecycle.ViewModelProviders

class EventsListActivity : BaseActivity<ActivityEventListBinding>() {
    companion object {
        /**
         * Intent extra holding the group title. If it is missing or blank, the title is empty and
         * the back arrow stays hidden.
         */
        const val EXTRA_GROUP_NAME = "EXTRA_GROUP_NAME"
    }

    override fun isRtl(): Boolean {
        return UiUtil.isStartScreenLanguageRtl()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isStartScreenLanguage(): Boolean {
        return true
    }

    override fun getViewModel(): List<BaseViewModel> {
        return listOf(eventsListViewModel)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityEventListBinding {
        return ActivityEventListBinding.inflate(inflater)
    }

    /**
     * Created on first access with the factory from InjectorUtils. ViewModelProviders scopes it to
     * this activity, so the same instance survives configuration changes.
     */
    private val eventsListViewModel: EventsListViewModel by lazy {
        val factory = InjectorUtils.provideEventListViewModelFactory(applicationContext)
        ViewModelProviders.of(this, factory).get(EventsListViewModel::class.java)
    }
    /**
     * Stays null until showEventsList delivers its first list. Until then, search input has no
     * effect because the filter call is null-safe.
     */
    private var eventsListAdapter: EventsListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRecyclerView()
        subscribeUi()
        val tvGroupName = binding.tvGroupName
        val groupName = intent?.getStringExtra(EXTRA_GROUP_NAME) ?: ""
        // showIf returns the view, so the click listener is chained onto the back arrow, which is
        // shown only for a non-blank group name.
        binding.ivBack.showIf(groupName.isNotBlank()).setOnClickListener {
            finish()
        }
        tvGroupName.text = groupName

        binding.ivSearch.setOnClickListener {
            // Toggles the search field. Hiding it clears the text, which makes the watcher below
            // filter with an empty string. Showing it moves focus into the field.
            val view = binding.etSearch.showIf(!binding.etSearch.isVisible)
            if (!view.isVisible) {
                binding.etSearch.setText("")
            } else {
                view.requestFocus()
            }
        }

        binding.etSearch.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, so the adapter filters again after each keystroke.
                eventsListAdapter?.filter(s?.toString())
            }
        })

        binding.tvLogOut.setOnClickListener {
            // finishAffinity closes the activities of this task, so pressing back on the login
            // screen does not return here.
            startActivity(Intent(this, LoginActivity::class.java))
            finishAffinity()
        }

        binding.btnAskPermissions.setSafeOnClickListener {
            checkPermissions()
        }

        addUpdateDialogListenerAgainAfterRotation(savedInstanceState)
    }

    private fun checkPermissions() {
        // The result is stored on the view model, so it is kept across rotation.
        eventsListViewModel.arePermissionsOk = PermissionsUtil.arePermissionsGranted(this)
        if (!eventsListViewModel.arePermissionsOk) {
            requestPermissions()
        }
    }

    private fun requestPermissions() {
        // If location permission is not required, the system request is made at once. Otherwise an
        // explanation dialog comes first, and its accept button starts the same request.
        if (!PermissionsUtil.isLocationPermissionRequired()) {
            PermissionsUtil.requestPermissions(this)
        } else {
            val messageFragment = MessageDialogFragment.newInstance(
                null,
                "locationPermissionMessage",
                "buttonAccept",
                "buttonDeny",
                null,
                true
            )
            messageFragment.setOnMessageDialogButtonClickListener(object: MessageDialogFragment.OnMessageDialogClickListener {
                override fun onTopBtnClicked(clickedButton: String?) {
                    PermissionsUtil.requestPermissions(this@EventsListActivity)
                }

                override fun onCenterBtnClicked() {
                    // Denying sends the view model a result for the permission request code with
                    // empty arrays, so it handles it like a request where nothing was granted.
                    eventsListViewModel.onRequestPermissionsResult(PermissionsUtil.REQUEST_CODE_PERMISSIONS, arrayOf(), intArrayOf())
                }
            })
            supportFragmentManager.let {
                messageFragment.show(it, "requestPermissions")
            }
        }
    }

    override fun subscribeUi() {
        super.subscribeUi()

        // One-shot signals are unwrapped with getContentIfNotHandled, and the action runs only
        // when that yields content.
        eventsListViewModel.checkPermissions.observe(this, Observer {
            it?.getContentIfNotHandled()?.let {
                checkPermissions()
            }
        })

        eventsListViewModel.requestPermissions.observe(this, Observer {
            it?.getContentIfNotHandled()?.let {
                requestPermissions()
            }
        })

        // Loading is plain state rather than a one-shot event. A null value is ignored.
        eventsListViewModel.showLoading.observe(this, Observer {
            if (it != null)
                setLoadingState(it)
        })

        eventsListViewModel.showErrorText.observe(this, Observer {
            it?.getContentIfNotHandled()?.let { text ->
                showErrorDialog(text)
            }
        })

        eventsListViewModel.showConnectionError.observe(this, Observer {
            it?.getContentIfNotHandled()?.let {
                showInternetConnectionErrorDialog()
            }
        })

        eventsListViewModel.showNeedToUpdateApp.observe(this, Observer {
            if (it) {
                showUpdateAppDialog()
            }
        })

        // Each delivered list builds a new adapter with its own click callbacks and makes the
        // search icon visible.
        eventsListViewModel.showEventsList.observe(this, Observer {
            it?.let {
                binding.ivSearch.visible()
                loadEvents(it)
            }
        })

        eventsListViewModel.showMainNavigationView.observe(this, Observer {
            it?.getContentIfNotHandled()?.let {
                startActivity(Intent(this, MainNavigationDrawerActivity::class.java))
                finishAffinity()
            }
        })

        // The permission button and the list are never shown together. Null or false shows the
        // list.
        eventsListViewModel.showPermissionsBtn.observe(this, Observer {
            if (it == true) {
                binding.btnAskPermissions.visible()
                binding.rvEvents.gone()
            } else {
                binding.btnAskPermissions.gone()
                binding.rvEvents.visible()
            }
        })

        eventsListViewModel.showResultView.observe(this, Observer {
            it.getContentIfNotHandled()?.let { url ->
                WebViewUtil.openResultsWebView(url, this)
            }
        })
    }

    private fun setLoadingState(loading: Boolean) {
        if (loading) {
            binding.spinnerLoading.visible()
        } else {
            binding.spinnerLoading.gone()
        }
    }

    private fun initRecyclerView() {
        val layoutManager = GridLayoutManager(this, 1)
        binding.rvEvents.setHasFixedSize(true)
        binding.rvEvents.layoutManager = layoutManager
        val gridObserver = binding.rvEvents.viewTreeObserver
        // The listener removes itself on its first call, so the span count is worked out once,
        // after the list has a measured width.
        gridObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                binding.rvEvents.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                // Fit as many card columns as the measured list width allows
                val viewWidth = binding.rvEvents.measuredWidth
                val cardViewWidth = resources.getDimension(R.dimen.list_cardview_width)
                // For example, a width of 1080 and a card width of 320 give floor(3.375), which is
                // 3 columns. A list narrower than one card gives 0, so the span count stays at 1.
                val scalingFactor = Math.floor((viewWidth / cardViewWidth).toDouble()).toInt()
                if (scalingFactor > 0) {
                    layoutManager.spanCount = scalingFactor
                    layoutManager.requestLayout()
                }
            }
        })
    }

    private fun loadEvents(eventsList: List<Document>) {
        eventsListAdapter = EventsListAdapter(
            eventsList, object :
                EventsListAdapter.EventViewHolder.EventListClickImpl {
                override fun onResultClicked(event: Document?) {
                    // Only the event id is passed on, and it may be null.
                    eventsListViewModel.onResultClicked(event?.id)
                }

                override fun onLoadGameClicked(event: Document, isTest: Boolean) {
                    eventsListViewModel.onLoadGameClicked(event, isTest)
                }
            }
        )
        binding.rvEvents.adapter = eventsListAdapter
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The view model receives every permission result, including the one made up by the deny
        // button, and decides what to show next.
        eventsListViewModel.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // The observer is removed first, so a pending navigation event cannot open
        // MainNavigationDrawerActivity while this screen is closing.
        eventsListViewModel.showMainNavigationView.removeObservers(this)
        super.onBackPressed()
        finish()
    }

    private fun addUpdateDialogListenerAgainAfterRotation(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The dialog restored by the fragment manager is found by its tag and given the
            // listener again. A fragment under that tag that is not a MessageDialogFragment is
            // skipped by the safe cast.
            supportFragmentManager.findFragmentByTag(UPDATE_APP_DIALOG)?.let {
                (it as? MessageDialogFragment)?.setOnMessageDialogButtonClickListener(
                    updateAppDialogListener
                )
            }
        }
    }

    private fun showUpdateAppDialog() {
        val messageFragment = MessageDialogFragment.newInstance(
            "labelAppUpdateNeeded",
            null,
            "buttonOk",
            iconType = MessageDialogFragment.ICON_TYPE.WARNING
        )
        messageFragment.setOnMessageDialogButtonClickListener(updateAppDialogListener)
        supportFragmentManager.let {
            messageFragment.show(it, UPDATE_APP_DIALOG)
        }
    }

    /**
     * Tag used both to show the update dialog and to find it after rotation, so both uses depend
     * on this one value.
     */
    private val UPDATE_APP_DIALOG = "showUpdateAppDialog"

    /**
     * The OK button sends the user to login and clears the task's activities, the same as logging
     * out.
     */
    private val updateAppDialogListener = object : MessageDialogFragment.OnMessageDialogClickListener {
        override fun onTopBtnClicked() {
            startActivity(Intent(this@EventsListActivity, LoginActivity::class.java))
            finishAffinity()
        }
    }
}
