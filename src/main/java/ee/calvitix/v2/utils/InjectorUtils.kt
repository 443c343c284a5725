/*
 * Gives each screen a ViewModelProvider.Factory that builds its view model with a Context. Every
 * provider wraps one constructor call in the private factory helper, and the returned factory
 * ignores the requested class and just runs the lambda. Callers pass it to ViewModelProviders.of
 * along with the matching class, as TestSettingsFragment does.
 */
package ee.calvitix.v2.utils

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ee.calvitix.v2.answerresult.AnswerResultViewModel
import ee.calvitix.v2.eventslist.EventsListViewModel
import ee.calvitix.v2.groupslist.GroupsListViewModel
import ee.calvitix.v2.login.LoginViewModel
import ee.calvitix.v2.main.MainNavigationDrawerBeaconViewModel
import ee.calvitix.v2.main.MainNavigationDrawerChatViewModel
import ee.calvitix.v2.tags.TagsViewModel

/**
 * Factories that build each view model with the context it needs.
 */
object InjectorUtils {

    /**
     * The provider keeps one view model per owner and class, so the lambda runs only when that
     * owner has none yet, and it builds with the context captured here.
     */
    fun provideLoginViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { LoginViewModel(context) }

    fun provideEventListViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { EventsListViewModel(context) }

    fun provideGroupsListViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { GroupsListViewModel(context) }

    fun provideMainNavigationDrawerChatViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { MainNavigationDrawerChatViewModel(context) }

    fun provideMainNavigationDrawerBeaconModelFactory(context: Context): ViewModelProvider.Factory =
        factory { MainNavigationDrawerBeaconViewModel(context) }

    fun provideTagsViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { TagsViewModel(context) }

    fun provideAnswerResultViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { AnswerResultViewModel(context) }

    fun provideQuestionViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.question.QuestionViewModel(context) }

    fun provideMainNavigationDrawerViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.main.MainNavigationDrawerViewModel(context) }

    fun provideMainNavigationDrawerSinglePlayerModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.main.MainNavigationDrawerSinglePlayerViewModel(context) }

    fun provideMainNavigationDrawerOpenTaskMessageViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.main.MainNavigationDrawerOpenTaskMessageViewModel(context) }

    fun provideMainNavigationDrawerRateAppViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.main.MainNavigationDrawerRateAppViewModel(context) }

    fun provideScoreViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.score.ScoreViewModel(context) }

    /**
     * TestSettingsFragment uses this with requireContext, so the context is the fragment's context
     * at first use.
     */
    fun provideTestSettingsViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.testsettings.TestSettingsViewModel(context) }

    /**
     * Building a TasksViewModel starts its observeForever subscriptions, which last until its
     * onCleared runs.
     */
    fun provideTasksViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.tasks.TasksViewModel(context) }

    fun provideTeamNameViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.register.team.name.TeamNameViewModel(context) }

    fun provideTeamChooseViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.register.team.choose.TeamChooseViewModel(context) }

    fun providePlayerNameViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.register.player.name.PlayerNameViewModel(context) }

    fun providePlayerSelectJoinCreateTeamViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.register.player.select.PlayerSelectJoinCreateTeamViewModel(context) }

    fun providePlayerJoinTeamViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.register.player.join.PlayerJoinTeamViewModel(context) }

    fun providePlayerStartTeamViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.register.player.start.PlayerStartTeamViewModel(context) }

    fun providePlayerYourTeamViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.register.player.yourteam.PlayerYourTeamViewModel(context) }

    fun provideChatViewModelFactory(context: Context): ViewModelProvider.Factory =
        factory { ee.calvitix.v2.chat.ChatViewModel(context) }

    /**
     * The lambda is typed only as ViewModel and nothing here checks it against modelClass, so each
     * factory must be paired with the class its lambda builds.
     */
    private fun factory(build: () -> ViewModel): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            // Because of type erasure, the cast from ViewModel to T cannot be checked at run time.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = build() as T
        }
}
