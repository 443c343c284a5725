package ee.calvitix.v2.utils

import ee.calvitix.v2.model.`object`.LockedTask
import ee.calvitix.v2.model.`object`.TagData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPrefGameStateTest {

    @Test
    fun gameStateSurvivesInPreferences() {
        val context = RuntimeEnvironment.getApplication()
        val lockedTask = LockedTask("event", "team", "task", 1000L, 60L, null, LockedTask.TaskType.KeepUntilEndOfGame)
        SharedPrefGameState.init(context)
        SharedPrefGameState.isGameStarted = true
        SharedPrefGameState.timePlayedInSeconds = 125L
        SharedPrefGameState.lockedTasks = mutableListOf(lockedTask)
        SharedPrefGameState.saveTags("event", "team", listOf(TagData("red", 2, true)))

        // A fresh start: init again and read what was stored.
        SharedPrefGameState.init(context)

        assertEquals(true, SharedPrefGameState.isGameStarted)
        assertEquals(125L, SharedPrefGameState.timePlayedInSeconds)
        assertEquals(listOf(lockedTask), SharedPrefGameState.lockedTasks)
        assertEquals(listOf(TagData("red", 2, true)), SharedPrefGameState.getTags("event", "team"))
    }
}
