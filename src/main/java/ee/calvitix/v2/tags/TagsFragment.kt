/*
 * Shows the tags as a checklist that starts with a "select all" row, keeps that row consistent
 * with the others, and saves every change through the view model. Tags arrive from the view model
 * and go into a list adapter. Each row click comes back through the listener to updateSelectAll,
 * which refreshes all rows and passes the list on to be saved. The close button shows a done icon
 * while any row is checked.
 */
package ee.calvitix.v2.tags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import ee.calvitix.R
import ee.calvitix.databinding.FragmentTagsBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.helpers.observeOnce
import ee.calvitix.v2.model.`object`.TagData
import ee.calvitix.v2.utils.InjectorUtils

class TagsFragment : BaseFragment<FragmentTagsBinding>() {

    private val TAG = "BASE_TAG_" + this.javaClass.simpleName
    //viewModel
    private val tagsViewModel: TagsViewModel by lazy { ViewModelProviders.of(this, InjectorUtils
        .provideTagsViewModelFactory(context!!)).get(TagsViewModel::class.java) }

    /**
     * Stays null until the tags first arrive; setCloseBtnIcon's safe calls cover that.
     */
    private var tagsListAdapter: TagsListAdapter? = null

    companion object{
        fun newInstance(): TagsFragment {
            return TagsFragment()
        }
    }

    override fun getViewModel(): List<BaseViewModel> {
        return listOf(tagsViewModel)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTagsBinding {
        return FragmentTagsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fabClose.setOnClickListener { mainNavigationDrawerActivityListener?.closeTagsFragment() }
    }

    override fun setupObservers() {
        super.setupObservers()

        // toMutableList makes a new list, so inserting the select-all row leaves the LiveData's
        // list unchanged, but the TagData objects themselves are shared.
        tagsViewModel.tags.observeOnce(viewLifecycleOwner) {
            it?.let { initTagsAdapter(it.toMutableList()) }
        }
    }

    private fun initTagsAdapter(tags: MutableList<TagData>) {
        // The row goes at index 0 because updateSelectAll treats position 0 and tags.first() as
        // the select-all row.
        if(tags.find { it.selectAllTag } == null) { //init select All checkbox if it does not exist
            tags.add(0, TagData("", 0, true, true))
        }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = layoutManager

        // The adapter calls this after it has already flipped the clicked row's checked flag.
        val tagsListener = object : TagsListAdapter.TagsViewHolder.TagsListListener{
            override fun tagsChanged(tags: MutableList<TagData>, position: Int) {
                updateSelectAll(tags, position)
                setCloseBtnIcon()
            }
        }

        tagsListAdapter = TagsListAdapter(context!!, tags, tagsListener)
        binding.recyclerView.adapter = tagsListAdapter
        // Set once here so the icon reflects tags that were already checked.
        setCloseBtnIcon()
    }

    /**
     * Example for position 0 with A checked and B unchecked: B is unchecked, so A and B become
     * checked; a second click finds all checked and clears both. For another row, checking B while
     * A is checked sets row 0 to true.
     */
    private fun updateSelectAll(tags: MutableList<TagData>, position: Int) {
        if (position == 0) {
            //if Checkbox "Select all" is clicked
            val filteredTags = tags.filter { !it.selectAllTag }

            if(filteredTags.any {!it.checked } ) {
                filteredTags.forEach { it.checked = true }
            } else {
                filteredTags.forEach { it.checked = false }
            }
        } else {
            //if any other Checkbox is clicked
            val filteredTags = tags.filter { !it.selectAllTag }
            tags.first().checked = filteredTags.all { it.checked }
        }

        // Redraws every row, since one click can change many flags.
        tagsListAdapter?.notifyDataSetChanged()
        // The list passed on still includes the select-all row.
        tagsViewModel.tagCheckboxUpdated(tags)
    }

    private fun setCloseBtnIcon() {
        // The select-all row counts too; with no adapter yet or nothing checked, the close icon is
        // shown.
        if(tagsListAdapter?.tags?.firstOrNull{ it.checked } == null) binding.fabClose.setIcon(R.drawable.icon_close)
        else binding.fabClose.setIcon(R.drawable.icon_done)
    }
}
