/*
 * Declares the calls the game screen answers from its fragments and view models. Most views come
 * as add and close pairs, while the chat view is hidden rather than closed and its visibility can
 * be asked for. The map, quiz and playground views take a nullable hide flag, and a playground is
 * picked by its number. The web view is given a URL, and the scanner can be opened without asking
 * for the camera permission.
 */
package ee.calvitix.v2.main

/**
 * What the game screen offers its fragments and view models: opening and closing its views.
 */
interface MainNavigationDrawerActivityListener {
    fun addMapFragment(hide: Boolean?)
    fun addQuizFragment(hide: Boolean?)
    fun addPlaygroundFragment(playgroundNumber: Int, hide: Boolean?)
    fun addQuestionsFragment()
    fun closeQuestionsFragment()
    fun addAnswerResultFragment()
    fun closeAnswerResultFragment()
    fun addScoreFragment()
    fun closeScoreFragment()
    fun addChatFragment()
    fun addWebviewFragment(url: String)
    fun closeWebviewFragment()
    fun showScanFragment(skipCameraPermission: Boolean)
    fun closeScanFragment()
    fun addTagsFragment()
    fun closeTagsFragment()
    fun addTeamNameFragment()
    fun closeTeamNameFragment()
    fun addTeamChooseFragment()
    fun closeTeamChooseFragment()
    fun addPlayerNameFragment()
    fun closePlayerNameFragment()
    fun addPlayerJoinCreateTeamFragment()
    fun closePlayerJoinCreateTeamFragment()
    fun addPlayerJoinTeamFragment()
    fun closePlayerJoinTeamFragment()
    fun addPlayerStartTeamFragment()
    fun closePlayerStartTeamFragment()
    fun addPlayerYourTeamFragment()
    fun closePlayerYourTeamFragment()
    fun addTestSettingsFragment()
    fun closeTestSettingsFragment()
    fun appRestartNeeded()
    fun showToolbar(show: Boolean)
    fun showGameInfoView()
    fun getIsChatViewVisible(): Boolean
    fun hideChatFragment()
}
