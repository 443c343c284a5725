/*
 * Drives the question screen end to end under Robolectric. Each test writes a twelve-task game
 * file, opens the game screen once and taps a task's row in its list to open QuestionFragment. It
 * then acts on that fragment's binding and reads the answer back from the in-memory Firestore.
 * GameOnRepository is a singleton that carries answerData, score, opened tasks and hint use
 * between steps, so setUp clears it and open() resets answerData before each task. The main looper
 * is idled after every tap, because fragment changes and timers run only when it runs.
 */
package ee.calvitix.v2.question

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import ee.calvitix.R
import ee.calvitix.databinding.FragmentAnswerResultBinding
import ee.calvitix.databinding.FragmentQuestionsBinding
import ee.calvitix.v2.answerresult.AnswerResultFragment
import ee.calvitix.v2.camera.CameraActivity
import ee.calvitix.v2.clickAfterPause
import ee.calvitix.v2.customview.CustomTextBoxView
import ee.calvitix.v2.fullscreenmedia.FullScreenMediaActivity
import ee.calvitix.v2.main.MainNavigationDrawerActivity
import ee.calvitix.v2.main.MainNavigationDrawerActivity.FragmentTag
import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.repository.GameOnRepository
import ee.calvitix.v2.utils.AppUtil
import ee.calvitix.v2.utils.SharedPref
import ee.calvitix.v2.utils.SharedPrefGameState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import java.io.File
import java.time.Duration
import java.util.UUID

/**
 * The question screen (QuestionFragment, QuestionViewModel, the answers adapter) with the answer
 * result after it, over the in-memory Firestore and Storage; each task is opened from the game
 * screen's task list, where the game shows all of them.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionFragmentTest {

    // The rows of the task list, in this order.
    private val taskIds = listOf("t-single", "t-multiple", "t-number", "t-range", "t-text", "t-code", "t-none", "t-hint", "t-time", "t-password", "t-photo", "t-video")

    /**
     * Every task is listed in points with showInList TRUE, so the task list shows all twelve rows
     * in taskIds order; open() relies on that order to find a row by index. hintLimit 1 allows one
     * hint across the whole game, not one per task.
     */
    private val game = """
        {"id":"q-game","showAnswerCorrectness":true,"hintLimit":1,"tasks":[
         {"id":"t-single","answerType":"single","text":"<p>Who?</p>","difficulty":10,"answers":[{"correct":true,"text":"Old Thomas"},{"correct":false,"text":"Kalev"}]},
         {"id":"t-multiple","answerType":"multiple","difficulty":10,"answers":[{"correct":true,"text":"Blue"},{"correct":true,"text":"Black"},{"correct":false,"text":"Red"}]},
         {"id":"t-number","answerType":"number","difficulty":10,"answers":[{"correct":true,"text":"4","min":4,"max":4}]},
         {"id":"t-range","answerType":"number:range","difficulty":10,"answers":[{"correct":true,"text":"1399 - 1409","min":1399,"max":1409}]},
         {"id":"t-text","answerType":"text","difficulty":10,"answers":[{"correct":true,"text":"Reval; Tallinn"}]},
         {"id":"t-code","answerType":"text","codeBox":true,"difficulty":10,"answers":[{"correct":true,"text":"AB"}]},
         {"id":"t-none","answerType":"none","difficulty":5},
         {"id":"t-hint","answerType":"text","difficulty":10,"comments":{"hint":"Starts with R"},"answers":[{"correct":true,"text":"Reval"}]},
         {"id":"t-time","answerType":"text","difficulty":10,"timeLimit":5,"answers":[{"correct":true,"text":"Reval"}]},
         {"id":"t-password","answerType":"none","difficulty":10,"password":"secret"},
         {"id":"t-photo","answerType":"photo","difficulty":10},
         {"id":"t-video","answerType":"none","difficulty":5,"timeLimit":30,"media":[{"type":"vimeo","url":"https://vimeo.com/old-town"}]}
        ],"points":[${taskIds.joinToString { "{\"taskId\":\"$it\",\"showInList\":{\"type\":\"TRUE\"}}" }}]}
    """.trimIndent()

    /**
     * A fresh random event id per test puts each test's answers under their own Firestore
     * collection, so stored() never reads an answer left by another test.
     */
    private lateinit var eventId: String
    private val gameOn get() = GameOnRepository.getInstance()

    @Before
    fun setUp() {
        // The repository singleton outlives a test, so the app data and the set of opened tasks
        // are emptied before any game screen is built.
        AppUtil.clearAppData()
        gameOn.openedTasks.clear()
        eventId = "fb-" + UUID.randomUUID()
        SharedPref.firebaseEventId = eventId
        SharedPref.selectedTeamId = "team-1"
        // The game file as GameRepository stores it.
        File(RuntimeEnvironment.getApplication().filesDir, "gameFile.json").writeText(game)
    }

    // The game screen of a test; closed after it.
    private var screen: ActivityController<MainNavigationDrawerActivity>? = null

    @After
    fun closeGameScreen() {
        // screen is null when a test never opened the game screen, and the ?. chain then does
        // nothing.
        screen?.pause()?.stop()?.destroy()
    }

    /**
     * A correct answer scores the task's difficulty and a wrong one scores 0. t-range accepts 1400
     * because it lies between min 1399 and max 1409, and rejects 1500. t-text accepts " tallinn "
     * against "Reval; Tallinn", so the test expects the accepted answers to be split on the
     * semicolon and compared trimmed and regardless of case. t-none has nothing to answer and
     * counts as correct, scoring its difficulty 5.
     */
    @Test
    fun eachAnswerKindScoresRightAndWrong() {
        // task, what the team does, correct, score
        val cases = listOf<Triple<String, (FragmentQuestionsBinding) -> Unit, Pair<Boolean, Int>>>(
            Triple("t-single", { b -> clickRow(b.rvAnswers, 0) }, true to 10),
            Triple("t-single", { b -> clickRow(b.rvAnswers, 1) }, false to 0),
            Triple("t-multiple", { b -> clickRow(b.rvAnswers, 0); clickRow(b.rvAnswers, 1) }, true to 10),
            Triple("t-multiple", { b -> clickRow(b.rvAnswers, 0); clickRow(b.rvAnswers, 2) }, false to 0),
            Triple("t-number", { b -> b.etText.setText("4") }, true to 10),
            Triple("t-number", { b -> b.etText.setText("5") }, false to 0),
            Triple("t-range", { b -> b.etText.setText("1400") }, true to 10),
            Triple("t-range", { b -> b.etText.setText("1500") }, false to 0),
            Triple("t-text", { b -> b.etText.setText(" tallinn ") }, true to 10),
            Triple("t-text", { b -> b.etText.setText("Riga") }, false to 0),
            Triple("t-code", { b -> typeInBoxes(b, "AB") }, true to 10),
            Triple("t-code", { b -> typeInBoxes(b, "AC") }, false to 0),
            Triple("t-none", { _ -> }, true to 5)
        )
        // All cases run on the same game screen because open() reuses it. stored() then reads the
        // answer that the OK tap wrote, finding it through its Firestore document id.
        for ((taskId, act, expected) in cases) {
            val activity = open(taskId)
            // act fills the inputs before OK is tapped. For t-multiple both correct rows must be
            // picked, since one correct row plus the wrong one scores 0.
            act(activity.question())
            clickAfterPause(activity.question().btnOk)

            val answer = stored(gameOn.answerData!!)
            assertEquals("$taskId correct", expected.first, answer.correct)
            assertEquals("$taskId score", expected.second, answer.score)
        }
    }

    @Test
    fun answerResultIsShownAndScoreUpdated() {
        // OK with no answer chosen only shows tvError. Choosing the first row hides the error
        // again.
        val activity = open("t-single")
        clickAfterPause(activity.question().btnOk)
        assertEquals(View.VISIBLE, activity.question().tvError.visibility)
        clickRow(activity.question().rvAnswers, 0)
        assertEquals(View.GONE, activity.question().tvError.visibility)
        clickAfterPause(activity.question().btnOk)
        // The answer result replaces the question fragment only once the main looper has run the
        // transaction.
        idle()

        assertNull(activity.supportFragmentManager.findFragmentByTag(FragmentTag.QUESTION_FRAGMENT.name))
        val result = activity.supportFragmentManager.findFragmentByTag(FragmentTag.ANSWER_RESULT_FRAGMENT.name) as AnswerResultFragment
        val binding = result.binding as FragmentAnswerResultBinding
        // No translations are set in this test, and the label text is expected to be the key
        // itself.
        assertEquals("labelCorrectAnswer", binding.tvAnswerLabel.text.toString())
        assertEquals(10, gameOn.score.value)
        assertEquals(1, gameOn.questionsAnswered.value)
    }

    @Test
    fun hintHalvesThePointsAndUsesUpTheLimit() {
        // t-hint has difficulty 10. Using the hint puts its text in tvClue, hides the hint button
        // and gives a correct answer 5 points instead of 10.
        val activity = open("t-hint")
        val binding = activity.question()
        assertEquals(View.VISIBLE, binding.btnUseHints.visibility)
        clickAfterPause(binding.btnUseHints)

        assertEquals("Starts with R", binding.tvClue.text.toString())
        assertEquals(View.GONE, binding.btnUseHints.visibility)
        binding.etText.setText("Reval")
        clickAfterPause(binding.btnOk)
        val answer = stored(gameOn.answerData!!)
        assertEquals(true, answer.hintUsed)
        assertEquals(5, answer.score)

        // The game allows one hint: the next task offers none.
        assertEquals(View.GONE, open("t-time").question().btnUseHints.visibility)
    }

    @Test
    fun skipStoresAnAnswerWithoutPoints() {
        val activity = open("t-text")
        // Skip also stores an answer, counted as wrong with score 0, and it still leads to the
        // answer result.
        clickAfterPause(activity.question().btnSkip)
        idle()

        val answer = stored(gameOn.answerData!!)
        assertEquals(false, answer.correct)
        assertEquals(0, answer.score)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(FragmentTag.ANSWER_RESULT_FRAGMENT.name))
    }

    @Test
    fun outOfTimeAnswersTheTaskWhenTheTimeLimitEnds() {
        val activity = open("t-time")
        // A timeLimit of 5 shows as 0:05 when the task opens.
        assertEquals("0:05", activity.question().tvTime.text.toString())

        // Advancing the looper clock by 6 seconds runs the countdown past its 5. This answers the
        // task as out of time without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        val answer = stored(gameOn.answerData!!)
        assertEquals(true, answer.outOfTime)
        assertEquals(false, answer.correct)
        val result = activity.supportFragmentManager.findFragmentByTag(FragmentTag.ANSWER_RESULT_FRAGMENT.name) as AnswerResultFragment
        assertEquals("labelWrongAnswerTimeIsUp", (result.binding as FragmentAnswerResultBinding).tvOutOfTime.text.toString())
    }

    @Test
    fun passwordUnlocksTheTask() {
        val activity = open("t-password")
        val binding = activity.question()
        // A task with a password shows etPassword instead of its question until the password
        // matches.
        assertEquals(View.VISIBLE, binding.etPassword.visibility)
        assertEquals(View.GONE, binding.webviewQuestion.visibility)

        binding.etPassword.setText("wrong")
        clickAfterPause(binding.btnOk)
        assertEquals("labelWrongPassword", binding.tvError.text.toString())
        // A wrong password shows labelWrongPassword and stores nothing, so answerData stays at the
        // null that open() set.
        assertNull(gameOn.answerData)

        // "Secret" unlocks a task whose password is "secret", so the test expects a comparison
        // that ignores case.
        binding.etPassword.setText("Secret")
        clickAfterPause(binding.btnOk)
        assertEquals(View.GONE, binding.etPassword.visibility)
        assertEquals(View.VISIBLE, binding.webviewQuestion.visibility)
        // After unlocking, OK answers the task. The earlier OK only revealed the question.
        clickAfterPause(binding.btnOk)
        assertEquals(true, stored(gameOn.answerData!!).correct)
    }

    @Test
    fun theVideoOpensFullScreenWithItsTimeLeft() {
        val activity = open("t-video")
        // The full-screen button inside the player view starts FullScreenMediaActivity with the
        // media type upper-cased, the media URL and the seconds left of the task's 30-second
        // limit. The expected 28 means the countdown has already run while the task was opened and
        // the button tapped.
        clickAfterPause(activity.question().playerView.findViewById(R.id.ib_full_screen))

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(FullScreenMediaActivity::class.java.name, intent.component?.className)
        assertEquals("VIMEO", intent.getStringExtra(FullScreenMediaActivity.MEDIA_TYPE))
        assertEquals("https://vimeo.com/old-town", intent.getStringExtra(FullScreenMediaActivity.MEDIA_URI))
        assertEquals(28L, intent.getLongExtra(FullScreenMediaActivity.MEDIA_TIME_LEFT, 0))
    }

    @Test
    fun photoIsStoredWithTheAnswerAndUploadedOnceOnline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = ShadowNetwork.newInstance(7)
        // Every registered network callback is told the network is lost, so the app treats itself
        // as offline and queues the photo instead of uploading it.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }

        val activity = open("t-photo")
        // For a photo task, the first OK starts CameraActivity. The test then hands back a
        // temporary file as the camera's result through receiveResult.
        clickAfterPause(activity.question().btnOk)
        val cameraIntent = shadowOf(activity).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, cameraIntent.component?.className)
        val photo = File.createTempFile("answer", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(cameraIntent, Activity.RESULT_OK, Intent().putExtra(CameraActivity.MEDIA_URI, "file://${photo.path}"))
        idle()
        // Once a photo is taken, the take-another button shows and the next OK answers the task.
        assertEquals(View.VISIBLE, activity.question().btnCameraTakeAnother.visibility)
        clickAfterPause(activity.question().btnOk)

        val answer = stored(gameOn.answerData!!)
        // The stored medium path lies under the event id and ends in the task id with .jpg.
        assertEquals("/events/$eventId/team-1/team-1/t-photo.jpg", answer.medium)
        assertEquals(true, answer.correct)
        // The in-memory Storage keeps uploads as files under firebase-storage in its files dir.
        // The file's absence shows nothing was uploaded while offline, and the photo waits as the
        // one entry of notUploadedFiles.
        val upload = File(FirebaseStorage.filesDir, "firebase-storage${answer.medium}")
        assertFalse(upload.exists())
        assertEquals(1, SharedPrefGameState.notUploadedFiles?.size)

        // Back online, uploadPendingFiles sends the queued photo and empties the pending list.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        AnswerMediaUploader.uploadPendingFiles()
        idle()
        assertTrue(upload.exists())
        assertTrue(SharedPrefGameState.notUploadedFiles.isNullOrEmpty())
    }

    /**
     * Taps the task's row in the game screen's task list.
     */
    private fun open(taskId: String): MainNavigationDrawerActivity {
        // Cleared so an assertion never reads the answer of an earlier task. The password test
        // relies on it staying null after a wrong password.
        gameOn.answerData = null
        // The first call builds the game screen and keeps it in screen. Later calls in the same
        // test reuse it, and the teardown closes it.
        val activity = (screen ?: Robolectric.buildActivity(MainNavigationDrawerActivity::class.java).setup().also { screen = it }).get()
        val list = activity.supportFragmentManager.findFragmentByTag(FragmentTag.QUIZ_FRAGMENT.name)!!.requireView().findViewById<RecyclerView>(R.id.rv_questions)
        // The row index is the task's place in taskIds, which matches the list order the game file
        // produces.
        clickAfterPause(row(list, taskIds.indexOf(taskId)).findViewById(R.id.cl_row))
        idle()
        return activity
    }

    /**
     * Looked up by tag on every call, so it returns the binding of whichever question fragment is
     * showing now.
     */
    private fun MainNavigationDrawerActivity.question(): FragmentQuestionsBinding =
        (supportFragmentManager.findFragmentByTag(FragmentTag.QUESTION_FRAGMENT.name) as QuestionFragment).binding

    /**
     * The answer as written to Firestore.
     */
    private fun stored(answer: AnswerData): AnswerData =
        FirebaseFirestore.getInstance().collection("events/$eventId/answers").document(answer.firestoreDocumentId!!)
            .get().result.toObject(AnswerData::class.java)!!

    private fun clickRow(list: RecyclerView, position: Int) {
        // row() lays the list out first so the row has a view holder. The looper is idled
        // afterwards so the effects of the click show.
        row(list, position).performClick()
        idle()
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Measuring and laying out the list binds its rows, so findViewHolderForAdapterPosition
        // finds a holder for each row within the 4000 height. A row outside that height would give
        // null and fail on !!.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun typeInBoxes(binding: FragmentQuestionsBinding, text: String) {
        // Each character goes into one box, in order. Text longer than the eight boxes would run
        // past the end of this list.
        val boxes = listOf(R.id.box_1, R.id.box_2, R.id.box_3, R.id.box_4, R.id.box_5, R.id.box_6, R.id.box_7, R.id.box_8)
        text.forEachIndexed { i, c ->
            binding.textBoxesInput.findViewById<CustomTextBoxView>(boxes[i]).findViewById<EditText>(R.id.et_text).setText(c.toString())
        }
    }

    /**
     * Runs everything already queued on the main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
