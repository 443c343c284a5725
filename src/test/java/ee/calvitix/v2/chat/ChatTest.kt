package ee.calvitix.v2.chat

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import ee.calvitix.R
import ee.calvitix.v2.StandInServer
import ee.calvitix.v2.clickAfterPause
import ee.calvitix.v2.customview.CustomEditTextView
import ee.calvitix.v2.customview.CustomTextView
import ee.calvitix.v2.main.MainNavigationDrawerActivity
import ee.calvitix.v2.repository.GameOnRepository
import ee.calvitix.v2.repository.GameRepository
import ee.calvitix.v2.repository.TeamRepository
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The chat of team Red (team-red) in an event of its own in the in-memory Firestore, with the
 * game file of the stand-in server (chat allowed, one player per team).
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    companion object {
        /**
         * Shared by all tests of the class and incremented in joinTeamRed, so the event ids run
         * fb-chat-0, fb-chat-1 and so on.
         */
        private var eventCount = 0

        /**
         * One server for the whole class. stopServer also clears the URL property.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = StandInServer.stop()
    }

    private lateinit var event: String

    @Before
    fun joinTeamRed() {
        // runBlocking waits for the game file, so activities start with it already loaded.
        runBlocking { GameRepository.getInstance().getGameFile("demo-event") }
        event = "fb-chat-${eventCount++}"
        SharedPref.firebaseEventId = event
        SharedPref.selectedTeamId = "team-red"
        TeamRepository.getInstance().teamName = "Red"
        // Clearing the cached teams makes them load again from the new event.
        TeamRepository.getInstance().teams.value = null
        // Three teams, each with a TEAM_ID variable equal to its document id.
        listOf("Red" to "team-red", "Blue" to "team-blue", "Green" to "team-green").forEach { (name, id) ->
            FirebaseFirestore.getInstance().collection("events/$event/teams").document(id)
                .set(mapOf("name" to name, "color" to "#3366ff", "variables" to mapOf("TEAM_ID" to id)))
        }
    }

    /**
     * A time in epoch seconds. Each message takes the next value.
     */
    private var messageTime = 1_700_000_000L

    // Each message a second after the previous one.
    private fun putMessage(data: Map<String, Any?>) {
        // The right side of the plus wins, so a "time" key in data is replaced. The first message
        // gets 1700000000 and the next 1700000001.
        FirebaseFirestore.getInstance().collection("events/$event/messages").add(data + ("time" to Timestamp(messageTime++, 0)))
    }

    // The texts of the chat list's rows, laid out.
    private fun RecyclerView.texts(): List<String> {
        // A fixed 1000 by 4000 layout makes the RecyclerView create rows. Only rows that fit
        // become children.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
        return (0 until childCount).map { getChildAt(it).findViewById<CustomTextView>(R.id.tv_message).text.toString() }
    }

    // The activities a test started; they are closed after it, as the user would leave them.
    private val started = mutableListOf<ActivityController<*>>()

    private fun <T : Activity> launch(activityClass: Class<T>): T =
        Robolectric.buildActivity(activityClass).setup().also { started.add(it) }.get()

    @After
    fun closeActivities() {
        // Pause, stop, destroy: the order a user's leaving would produce.
        started.forEach { it.pause().stop().destroy() }
        // Resets the game-started flag, which one test sets, so the next test starts with the game
        // not running.
        GameOnRepository.getInstance().setIsGameStarted(false)
    }

    @Test
    fun aSentMessageShowsInTheList() {
        val activity = launch(ChatActivity::class.java)

        activity.findViewById<CustomEditTextView>(R.id.tv_msg).setText("Meet at the fountain")
        // clickAfterPause gets past the safe-click delay on the send button.
        clickAfterPause(activity.findViewById(R.id.btn_send_message))

        val list = activity.findViewById<RecyclerView>(R.id.rv_chat)
        // The message reaches the list through Firestore, so the test waits instead of checking at
        // once.
        waitUntil { list.texts() == listOf("Meet at the fountain") }
        val sent = FirebaseFirestore.getInstance().collection("events/$event/messages").get().result.documents.single().data!!
        assertEquals("CHAT", sent["type"])
        assertEquals("Red", sent["fromTeamName"])
        assertEquals("team-red", sent["fromTeamId"])
        // No privateTeamIds means the message goes to all teams.
        assertNull(sent["privateTeamIds"])
    }

    @Test
    fun theChatViewsMuteChangesItsLabelAndTheScreens() {
        val activity = launch(ChatActivity::class.java)
        val mute = activity.findViewById<View>(R.id.custom_chat_view).findViewById<TextView>(R.id.tv_mute)
        // Mutes through the chat view's own button, then checks that the label also changed on the
        // activity's mute view.
        mute.performClick()

        assertEquals("buttonUnmute", mute.text.toString())
        assertEquals("buttonUnmute", activity.binding.tvMute.text.toString())
    }

    @Test
    fun aPrivateMessageShowsOnlyToItsTeam() {
        putMessage(mapOf("type" to "CHAT", "fromTeamName" to "Blue", "fromTeamId" to "team-blue", "text" to "to all"))
        putMessage(mapOf("type" to "CHAT", "fromTeamName" to "Blue", "fromTeamId" to "team-blue", "text" to "to Red", "privateTeamIds" to listOf("team-red")))
        putMessage(mapOf("type" to "CHAT", "fromTeamName" to "Blue", "fromTeamId" to "team-blue", "text" to "to Green", "privateTeamIds" to listOf("team-green")))
        val activity = launch(ChatActivity::class.java)

        val list = activity.findViewById<RecyclerView>(R.id.rv_chat)
        // The message to Green must never appear, so the list settles at two rows.
        waitUntil { list.texts().size == 2 }
        assertEquals(listOf("to all", "to Red"), list.texts())
    }

    @Test
    fun anInstructorMessageArrivesWhileTheGameScreenIsOpen() {
        // Counts live threads named NewMsgTimer, which blink the new-message icon.
        fun iconTimers() = Thread.getAllStackTraces().keys.count { it.name == "NewMsgTimer" && it.isAlive }
        val iconTimersBefore = iconTimers()
        // With the game marked as started, the main screen shows the chat icon.
        GameOnRepository.getInstance().setIsGameStarted(true)
        val activity = launch(MainNavigationDrawerActivity::class.java)
        waitUntil { activity.binding.appbar.rlChat.visibility == View.VISIBLE }

        // A WEB message with an instructor name, as an instructor would send.
        putMessage(mapOf("type" to "WEB", "fromInstructorName" to "Instructor", "text" to "Come back to the start"))

        waitUntil { activity.binding.rlChatPreview.visibility == View.VISIBLE }
        assertEquals("Instructor", activity.binding.chatPreview.tbTeamName.text.toString())
        assertEquals("Come back to the start", activity.binding.chatPreview.tvMessage.text.toString())

        // Leaving the game screen stops the blinking of the new-message icon.
        started.removeAt(0).pause().stop().destroy()
        // Passes once every timer thread started by the screen has ended.
        waitUntil { iconTimers() == iconTimersBefore }
    }
}
