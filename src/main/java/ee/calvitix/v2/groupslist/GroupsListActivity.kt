/*
 * Lists the user's accounts (groups) and opens the events list for the one tapped. The view model
 * supplies the list as LiveData, and the activity builds a new adapter each time a non-empty list
 * arrives. A tap first records the account in the view model and then starts EventsListActivity
 * with the group's name. The adapter handles the error case itself, so only accounts without a
 * subscription problem reach this screen's navigation.
 */
package ee.calvitix.v2.groupslist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import ee.calvitix.databinding.ActivityGroupsListBinding
import ee.calvitix.v2.base.BaseActivity
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.eventslist.EventsListActivity
import ee.calvitix.v2.model.response.LoginResponse
import ee.calvitix.v2.utils.InjectorUtils
import ee.calvitix.v2.utils.UiUtil

class GroupsListActivity : BaseActivity<ActivityGroupsListBinding>() {

    private val groupsListViewModel: GroupsListViewModel by lazy {
        // Built lazily through the injector factory, so it is first created when getViewModel or
        // subscribeUi touches it.
        ViewModelProviders.of(this, InjectorUtils.provideGroupsListViewModelFactory(applicationContext))[GroupsListViewModel::class.java]
    }

    override fun getViewModel(): List<BaseViewModel>? = listOf(groupsListViewModel)

    override fun isFullScreen(): Boolean = true

    override fun inflateBinding(inflater: LayoutInflater): ActivityGroupsListBinding {
        return ActivityGroupsListBinding.inflate(inflater)
    }

    override fun isRtl(): Boolean {
        return UiUtil.isStartScreenLanguageRtl()
    }

    override fun isStartScreenLanguage(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRecyclerView()
        // The layout manager must be set before the observer can attach an adapter.
        subscribeUi()

        // Logging out here only closes this screen; nothing else is cleared.
        binding.tvLogOut.setOnClickListener {
            finish()
        }
    }

    override fun subscribeUi() {
        super.subscribeUi()
        groupsListViewModel.groupsList.observe(this, Observer {
            // A null or empty emission keeps whatever list is already shown.
            if (!it.isNullOrEmpty()) {
                loadGroups(it)
            }
        })
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        binding.rvGroups.setHasFixedSize(true)
        binding.rvGroups.layoutManager = linearLayoutManager
    }

    private fun loadGroups(groupsList: List<LoginResponse.Account>) {
        binding.rvGroups.adapter = GroupsListAdapter(groupsList, object : GroupsListAdapter.ViewHolder.GroupListClickImpl {
            override fun onCompanyClicked(group: LoginResponse.Account) {
                // The account must be stored before EventsListActivity starts, since only the name
                // is passed in the intent.
                groupsListViewModel.onAccountClicked(group)
                val intent = Intent(this@GroupsListActivity, EventsListActivity::class.java)
                intent.putExtra(EventsListActivity.EXTRA_GROUP_NAME, group.name)
                startActivity(intent)
            }

            override fun onError(errorString: String) {
                showErrorDialog(errorString)
            }
        })
    }


}
