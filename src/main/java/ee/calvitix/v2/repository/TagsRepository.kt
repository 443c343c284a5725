/*
 * Keeps the current tag list as LiveData in a process-wide singleton and persists tags per event
 * and team through SharedPrefGameState. The LiveData and the stored copy are independent: setTags
 * does not persist anything, and saveTags does not notify observers. Callers that need both must
 * call both.
 */
package ee.calvitix.v2.repository

import androidx.lifecycle.MutableLiveData
import ee.calvitix.v2.model.`object`.TagData
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.SharedPrefGameState

class TagsRepository private constructor() : RepositoryListener {
  val TAG = "BASE_TAG_" + this.javaClass.simpleName

  val tags = MutableLiveData<List<TagData>>()

  override fun clearCachedData() {
    Logger.d(TAG, "clearCachedData")
    // This sets null rather than an empty list, so observers must handle a null value.
    this.tags.value = null
  }

  companion object {
    @Volatile
    private var instance: TagsRepository? = null

    fun getInstance() =
      instance ?: synchronized(this) {
        instance ?: TagsRepository().also { instance = it }
      }
  }

  fun setTags(tagsList: List<TagData>) {
    Logger.d(TAG, "setTags: $tagsList")
    this.tags.value = tagsList
  }

  fun saveTags(eventId: String, teamId: String, tags: List<TagData>) {
    Logger.d(TAG, "saveTags: $tags")
    SharedPrefGameState.saveTags(eventId, teamId, tags)
  }

  /**
   * Reads the copy stored for this exact event and team pair; values passed to setTags are not
   * returned here.
   */
  fun getSavedTags(eventId: String, teamId: String): List<TagData> {
    return SharedPrefGameState.getTags(eventId, teamId).also { tags -> Logger.d(TAG, "getSavedTags: $tags") }
  }
}
