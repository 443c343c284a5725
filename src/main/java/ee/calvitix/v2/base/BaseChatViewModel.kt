/*
 * Adds chat handling to BaseViewModel: subclasses keep a Firestore listener registration and an
 * admin list. The registration is removed when the view model is cleared, and incoming messages
 * raise a notification while the app is in the background.
 */
package ee.calvitix.v2.base

import android.content.Context
import com.google.firebase.firestore.ListenerRegistration
import ee.calvitix.v2.extension.getTranslationText
import ee.calvitix.v2.model.`object`.MessageData
import ee.calvitix.v2.model.response.TeamResponse
import ee.calvitix.v2.utils.NotificationUtil

open class BaseChatViewModel(context: Context) : BaseViewModel(context) {
    protected var chatListener: ListenerRegistration? = null
    protected var adminsList: List<TeamResponse> = mutableListOf<TeamResponse>()

    override fun onCleared() {
        super.onCleared()
        job.cancel()
        clearChatListener()
    }

    private fun clearChatListener() {
        chatListener?.remove()
        chatListener = null
    }

    /**
     * A null message returns null and notifies nothing; otherwise the title is the sender name and
     * the text joined as "name: text".
     */
    fun newMessageReceived(message: MessageData?): Unit? = message?.run {
        val title = "$name: $text"
        val notificationText = getTranslationText("notificationServiceChatMessageReceived")

        showNotificationIfAppInBackground(NotificationUtil.NOTIFICATION_ID_NEW_MESSAGE, title, notificationText)
    }
}
