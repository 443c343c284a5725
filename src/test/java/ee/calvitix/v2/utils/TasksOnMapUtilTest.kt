package ee.calvitix.v2.utils

import ee.calvitix.v2.model.`object`.AnswerData
import ee.calvitix.v2.utils.RulesTestGame.answer
import ee.calvitix.v2.utils.RulesTestGame.game
import ee.calvitix.v2.utils.RulesTestGame.point
import ee.calvitix.v2.utils.RulesTestGame.team
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TasksOnMapUtilTest {

    private fun onMap(vararg points: String, answers: List<AnswerData> = emptyList(), time: Long? = null) =
        TasksOnMapUtil.getTasksOnMap(team, answers, game(*points), time).map { it.first.id }

    @Test
    fun logicRulesDecideWhichTasksShowOnTheMap() {
        val shown = onMap(
            point("true", "showOnMap", """{"type":"TRUE"}"""),
            point("false", "showOnMap", """{"type":"FALSE"}"""),
            point("unknown", "showOnMap", """{"type":"NO_SUCH_TYPE"}"""),
            point("and", "showOnMap", """{"type":"AND","rules":[{"type":"TRUE"},{"type":"FALSE"}]}"""),
            point("or", "showOnMap", """{"type":"OR","rules":[{"type":"FALSE"},{"type":"TRUE"}]}"""),
            point("not", "showOnMap", """{"type":"NOT","rule":{"type":"FALSE"}}""")
        )
        assertEquals(listOf("true", "or", "not"), shown)
    }

    @Test
    fun finishedTaskRulesHideTheTaskAndMarkItFinished() {
        // The demo game file's shape: a task shows on the map until it is finished.
        val game = game(
            point("a", "showOnMap", """{"type":"NOT","rule":{"type":"TASK_FINISHED","id":"a"}}"""),
            point("b", "showOnMap", """{"type":"NOT","rule":{"type":"TASK_FINISHED","id":"b"}}"""),
            point("c", "showOnMap", """{"type":"TASK_FINISHED_CORRECTLY","id":"a"}"""),
            point("d", "showOnMap", """{"type":"TASK_FINISHED_INCORRECTLY","id":"a"}"""),
            point("e", "showOnMap", """{"type":"TASK_FINISHED_BY_ANYONE","id":"b"}"""),
            point("f", "showOnMap", """{"type":"TASK_FINISHED_INCORRECTLY_BY_ANYONE","id":"b"}""")
        )
        val answers = listOf(answer("a", correct = true), answer("b", correct = false, teamId = "other"))

        val shown = TasksOnMapUtil.getTasksOnMap(team, answers, game, null).map { it.first.id }

        assertEquals(listOf("b", "c", "e", "f"), shown)
        assertEquals(true, game.tasks!!.first { it.id == "a" }.isTaskFinished)
        assertTrue(game.tasks!!.first { it.id == "b" }.isTaskFinished != true)
        assertTrue(game.tasks!!.first { it.id == "e" }.byAnyone)
    }
}
