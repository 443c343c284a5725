package ee.calvitix.v2.question

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import ee.calvitix.R
import ee.calvitix.v2.answerresult.AnswerResultFragment
import ee.calvitix.v2.main.MainNavigationDrawerActivityListener

/**
 * Test host of the question screen: opens and closes the question and the answer result the way
 * the game screen does (one container), and ignores the game screen's other views.
 */
class QuestionHostActivity : AppCompatActivity(), MainNavigationDrawerActivityListener {

    companion object {
        const val QUESTION = "QUESTION"
        const val ANSWER_RESULT = "ANSWER_RESULT"
        private const val CONTAINER = 4242
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
    }

    override fun addQuestionsFragment() {
        supportFragmentManager.beginTransaction().add(CONTAINER, QuestionFragment.newInstance(), QUESTION).commitAllowingStateLoss()
    }

    override fun closeQuestionsFragment() {
        supportFragmentManager.findFragmentByTag(QUESTION)?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
    }

    override fun addAnswerResultFragment() {
        supportFragmentManager.beginTransaction().add(CONTAINER, AnswerResultFragment.newInstance(), ANSWER_RESULT).commitAllowingStateLoss()
    }

    override fun closeAnswerResultFragment() {
        supportFragmentManager.findFragmentByTag(ANSWER_RESULT)?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
    }

    override fun addMapFragment(hide: Boolean?) {}
    override fun addQuizFragment(hide: Boolean?) {}
    override fun addPlaygroundFragment(playgroundNumber: Int, hide: Boolean?) {}
    override fun addScoreFragment() {}
    override fun closeScoreFragment() {}
    override fun addChatFragment() {}
    override fun addWebviewFragment(url: String) {}
    override fun closeWebviewFragment() {}
    override fun showScanFragment(skipCameraPermission: Boolean) {}
    override fun closeScanFragment() {}
    override fun addTagsFragment() {}
    override fun closeTagsFragment() {}
    override fun addTeamNameFragment() {}
    override fun closeTeamNameFragment() {}
    override fun addTeamChooseFragment() {}
    override fun closeTeamChooseFragment() {}
    override fun addPlayerNameFragment() {}
    override fun closePlayerNameFragment() {}
    override fun addPlayerJoinCreateTeamFragment() {}
    override fun closePlayerJoinCreateTeamFragment() {}
    override fun addPlayerJoinTeamFragment() {}
    override fun closePlayerJoinTeamFragment() {}
    override fun addPlayerStartTeamFragment() {}
    override fun closePlayerStartTeamFragment() {}
    override fun addPlayerYourTeamFragment() {}
    override fun closePlayerYourTeamFragment() {}
    override fun addTestSettingsFragment() {}
    override fun closeTestSettingsFragment() {}
    override fun appRestartNeeded() {}
    override fun showToolbar(show: Boolean) {}
    override fun showGameInfoView() {}
    override fun getIsChatViewVisible(): Boolean = false
    override fun hideChatFragment() {}
}
