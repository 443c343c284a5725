/*
 * Exposes the repository's tags LiveData to the fragment and saves checkbox changes.
 */
package ee.calvitix.v2.tags

import android.content.Context

import androidx.lifecycle.MutableLiveData

import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.model.`object`.TagData

class TagsViewModel(context: Context): BaseViewModel(context) {

    val TAG = "BASE_TAG_" + this.javaClass.simpleName
    var tags: MutableLiveData<List<TagData>> = tagsRepository.tags

    fun tagCheckboxUpdated(tags: List<TagData>){
        // If eventId or teamId is null, the change is dropped. Otherwise the repository's tags are
        // set before being saved.
        if(eventId == null || teamId == null) {
            return
        } else {
            tagsRepository.setTags(tags)
            tagsRepository.saveTags(eventId!!, teamId!!, tags)
        }
    }
}
