package ee.calvitix.v2.utils

import ee.calvitix.v2.model.`object`.TagData
import ee.calvitix.v2.utils.RulesTestGame.TEAM_ID
import ee.calvitix.v2.utils.RulesTestGame.answer
import ee.calvitix.v2.utils.RulesTestGame.game
import ee.calvitix.v2.utils.RulesTestGame.point
import ee.calvitix.v2.utils.RulesTestGame.rule
import ee.calvitix.v2.utils.RulesTestGame.team
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TasksInListUtilTest {

    @Test
    fun givenAnswerRulesDecideWhichTasksShowInTheList() {
        val game = game(
            point("single", "showInList", """{"type":"SINGLE_TASK_GIVEN_ANSWER","id":"q","value":"1"}"""),
            point("singleAny", "showInList", """{"type":"SINGLE_TASK_GIVEN_ANSWER","id":"q","value":"1","stage":"ANY"}"""),
            point("multiple", "showInList", """{"type":"MULTIPLE_TASK_GIVEN_ANSWER","id":"m","value":"3"}"""),
            point("text", "showInList", """{"type":"TEXT_TASK_GIVEN_ANSWER","id":"t","value":"tallinn"}""", ""","listText":"Old town""""),
            point("number", "showInList", """{"type":"NUMBER_TASK_GIVEN_ANSWER","id":"n","value":"5"}"""),
            point("wrongNumber", "showInList", """{"type":"NUMBER_TASK_GIVEN_ANSWER","id":"n","value":"6"}""")
        )
        // The team answered q with option 1, then with option 2: only ANY still sees the 1.
        val answers = listOf(
            answer("q", option = 1), answer("q", option = 2), answer("m", options = listOf(1, 3)),
            answer("t", text = " Tallinn "), answer("n", value = 5.0)
        )

        val shown = TasksInListUtil.getTasksInList(team, answers, game, null)

        assertEquals(listOf("singleAny", "multiple", "text", "number"), shown.map { it.id })
        assertEquals("Old town", shown.first { it.id == "text" }.listText)
    }

    @Test
    fun teamVariableAndTagRules() {
        val game = game(
            point("teamId", "showInList", """{"type":"VARIABLE_EQ_STRING","variable":"TEAM_ID","value":"$TEAM_ID"}"""),
            point("otherTeam", "showInList", """{"type":"VARIABLE_EQ_STRING","variable":"TEAM_ID","value":"team-2"}"""),
            point("noTags", "showInList", """{"type":"TAG_FILTER"}"""),
            point("tagged", "showInList", """{"type":"TAG_FILTER","tags":["history"]}""")
        )

        assertEquals(listOf("teamId", "noTags"), TasksInListUtil.getTasksInList(team, null, game, null).map { it.id })

        // A tag rule holds when one of the player's checked tags is among its tags.
        val tagRule = rule("""{"type":"TAG_FILTER","tags":["history"]}""")
        val checked = listOf(TagData("history", 1, true), TagData("nature", 1, false))
        val unchecked = listOf(TagData("history", 1, false), TagData("nature", 1, true))
        assertTrue(ParseFlexiRulesUtil.isRuleTrue(null, tagRule, team, null, null, null, tags = checked))
        assertFalse(ParseFlexiRulesUtil.isRuleTrue(null, tagRule, team, null, null, null, tags = unchecked))
    }

    @Test
    fun timeExpressionsShowTasksAndRecordTheirTimeLimits() {
        val game = game(
            point("gt", "showInList", """{"type":"GT","left":{"variable":"TIME"},"right":{"value":600}}"""),
            point("lt", "showInList", """{"type":"LT","left":{"variable":"TIME"},"right":{"value":600}}"""),
            point("gte", "showInList", """{"type":"GTE","left":{"value":700},"right":{"variable":"TIME"}}"""),
            point("lte", "showInList", """{"type":"LTE","left":{"variable":"TIME"},"right":{"value":601}}"""),
            point("eq", "showInList", """{"type":"EQ","left":{"variable":"TIME"},"right":{"value":601}}"""),
            point("everyMinute", "showInList",
                """{"type":"EQ","left":{"op":"%","left":{"variable":"TIME"},"right":{"value":60}},"right":{"value":1}}""")
        )
        val timeLimits = mutableListOf<Pair<String, Double>>()

        val shown = TasksInListUtil.getTasksInList(team, null, game, 601L, timeLimits)

        assertEquals(listOf("gt", "gte", "lte", "eq", "everyMinute"), shown.map { it.id })
        assertEquals(
            listOf("TIME" to 600.0, "TIME" to 600.0, "TIME" to 700.0, "TIME" to 601.0, "TIME" to 601.0),
            timeLimits
        )
    }
}
