package ee.calvitix.v2.utils

import ee.calvitix.v2.utils.RulesTestGame.game
import ee.calvitix.v2.utils.RulesTestGame.point
import ee.calvitix.v2.utils.RulesTestGame.team
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TasksOnPlaygroundUtilTest {

    @Test
    fun eachPlaygroundShowsTheTasksOfItsOwnRuleAtTheirPosition() {
        val positions = ""","playgroundPosition":[{"x":0.1,"y":0.2,"scale":1.0},{"x":0.3,"y":0.4,"scale":2.0}]"""
        val game = game(
            point("both", "showOnPlayground", """[{"type":"TRUE"},{"type":"TRUE"}]""", positions),
            point("second", "showOnPlayground", """[{"type":"FALSE"},{"type":"NOT","rule":{"type":"FALSE"}}]""", positions),
            point("none", "showOnPlayground", """[{"type":"FALSE"}]"""),
            playgrounds = """[{"id":"pg-1","lat":0,"showShortIntroUnderPin":true},{"id":"pg-2","lat":0}]"""
        )

        val first = TasksOnPlaygroundUtil.getTasksOnPlayground(0, team, null, game, null)
        val second = TasksOnPlaygroundUtil.getTasksOnPlayground(1, team, null, game, null)

        assertEquals(listOf("both"), first.map { it.id })
        assertEquals(listOf("both", "second"), second.map { it.id })
        val both = second.first()
        assertEquals(0.1, both.playgroundPosition!![0]!!.x!!, 0.0)
        assertEquals(2.0, both.playgroundPosition!![1]!!.scale!!, 0.0)
        assertEquals(true, both.showShortIntroUnderPinPlayground!![0])
    }
}
