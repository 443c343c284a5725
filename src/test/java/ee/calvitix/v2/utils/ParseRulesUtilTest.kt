/*
 * Tests how ParseFlexiRulesUtil.isRuleTrue judges single rule types, and how ParseRulesUtil
 * collects scanner codes, time limits and finish conditions, each on a small game from
 * RulesTestGame. The activates helper evaluates the activate rule of a task's first point with the
 * shared team and no answers, passing in the given code, password, click flags or beacon. Rules
 * about elapsed time or distance get answers built by answer(); their timestamp and odometer are
 * compared with the present time and with LocationUtil.totalDistanceInKm.
 */
package ee.calvitix.v2.utils

import android.location.Location
import ee.calvitix.v2.model.response.GameFileResponse
import ee.calvitix.v2.utils.RulesTestGame.answer
import ee.calvitix.v2.utils.RulesTestGame.game
import ee.calvitix.v2.utils.RulesTestGame.point
import ee.calvitix.v2.utils.RulesTestGame.team
import org.altbeacon.beacon.Beacon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParseRulesUtilTest {

    /**
     * Throws NoSuchElementException when no task has the id, as first does.
     */
    private fun GameFileResponse.task(id: String) = tasks!!.first { it.id == id }

    /**
     * Flags not passed stay false and the code, password and beacon stay null, so each call
     * changes one input; the answer list is always empty here.
     */
    private fun GameFileResponse.activates(id: String, scannerCode: String? = null, password: String? = null,
                                           isListClick: Boolean = false, isMapClick: Boolean = false,
                                           isPlaygroundClick: Boolean = false, beacon: Beacon? = null) =
        ParseFlexiRulesUtil.isRuleTrue(
            task(id), points!!.first { it.taskId == id }.activate!!, team, emptyList(), null, null,
            scannerCode, password, isListClick, beacon, isMapClick, isPlaygroundClick = isPlaygroundClick
        )

    @Test
    fun clickRulesActivateOnlyTheTaskTheyName() {
        val game = game(
            point("map", "activate", """{"type":"MAP_CLICK","id":"map"}"""),
            point("list", "activate", """{"type":"LIST_CLICK","id":"list"}"""),
            point("playground", "activate", """{"type":"PLAYGROUND_CLICK","id":"playground"}"""),
            point("other", "activate", """{"type":"MAP_CLICK","id":"map"}""")
        )

        assertTrue(game.activates("map", isMapClick = true))
        assertFalse(game.activates("map", isListClick = true))
        assertTrue(game.activates("list", isListClick = true))
        assertTrue(game.activates("playground", isPlaygroundClick = true))
        // other has a MAP_CLICK rule whose id names map, so a map click while evaluating other
        // does not count.
        assertFalse(game.activates("other", isMapClick = true))
    }

    @Test
    fun codeRulesActivateOnTheirCodeAndAreCollectedAsScannerCodes() {
        val game = game(
            point("qr", "activate", """{"type":"QR","value":"QR-1","immediate":true}"""),
            point("barcode", "activate", """{"type":"OR","rules":[{"type":"BARCODE","value":"B-1"},{"type":"BARCODE","value":"B-2"}]}"""),
            point("password", "activate", """{"type":"PASSWORD","value":"Open"}""")
        )
        val scannerCodes = mutableListOf<GameFileResponse.Rule>()

        ParseRulesUtil.parseScannerCodes(game, scannerCodes)

        // Codes come in point order, and both BARCODE values inside the OR are collected; the
        // PASSWORD value is not a scanner code.
        assertEquals(listOf("QR-1", "B-1", "B-2"), scannerCodes.map { it.value })
        assertTrue(game.activates("qr", scannerCode = "QR-1"))
        assertFalse(game.activates("qr", scannerCode = "QR-2"))
        // A non-immediate code counts once the team has scanned it.
        assertFalse(game.activates("barcode"))
        // The shared team is changed here and cleared right after, because other tests read the
        // same object.
        team.scannedBarcodes = listOf("B-2")
        assertTrue(game.activates("barcode"))
        team.scannedBarcodes = null
        // The password comparison ignores case: open matches Open.
        assertTrue(game.activates("password", password = "open"))
        assertFalse(game.activates("password", password = "closed"))
    }

    @Test
    fun placeRulesActivateByLocationBeaconAndOdometer() {
        val game = game(
            point("location", "activate", """{"type":"LOCATION","lat":59.437,"lng":24.7445,"radius":30}"""),
            point("beacon", "activate",
                """{"type":"BEACON","uuid":"F7826DA6-4FA2-4E98-8024-BC5B71E0893E","major":1,"minor":2,"range":"near"}"""),
            point("odometer", "activate", """{"type":"ODOMETER_FROM_TASK_FINISHED","id":"location","value":"500"}""")
        )

        // About 11 m east of the point (0.0002° of longitude × 111 km × cos 59.437° ≈ 11 m),
        // inside the 30 m radius; the second location is about 0.003° of latitude, over 300 m,
        // away.
        LocationUtil.userLocation = Location("test").apply { latitude = 59.437; longitude = 24.7447 }
        assertTrue(game.activates("location"))
        LocationUtil.userLocation = Location("test").apply { latitude = 59.44; longitude = 24.75 }
        assertFalse(game.activates("location"))

        // The lower-case uuid still matches the rule's upper-case one; with the near range, the
        // call with 1.5 passes and the one with 5.0 does not.
        val uuid = "f7826da6-4fa2-4e98-8024-bc5b71e0893e"
        assertTrue(game.activates("beacon", beacon = Beacon(uuid, 1, 2, 1.5)))
        assertFalse(game.activates("beacon", beacon = Beacon(uuid, 1, 2, 5.0)))
        assertTrue(game.task("beacon").beacon)

        // 500 m walked since the team's answer to "location".
        val answers = listOf(answer("location", odometer = 4.8f))
        val odometerRule = game.points!!.first { it.taskId == "odometer" }.activate!!
        LocationUtil.totalDistanceInKm = 5.2f
        assertFalse(ParseFlexiRulesUtil.isRuleTrue(null, odometerRule, team, answers, null, null))
        LocationUtil.totalDistanceInKm = 5.4f
        assertTrue(ParseFlexiRulesUtil.isRuleTrue(null, odometerRule, team, answers, null, null))
    }

    @Test
    fun timeFromTaskFinishedRulesAndActivateTimeLimitsAreCollected() {
        val game = game(
            point("after", "activate", """{"type":"TIME_FROM_TASK_FINISHED","id":"q","value":"300"}"""),
            point("within", "activate", """{"type":"TIME_FROM_TASK_FINISHED_LT","id":"q","value":"300"}"""),
            point("timed", "activate", """{"type":"GT","left":{"variable":"UTC"},"right":{"value":1700000000}}""")
        )
        val timeLimits = mutableListOf<Pair<String, Double>>()
        val timeFromTaskFinished = mutableListOf<GameFileResponse.Rule>()

        ParseRulesUtil.parseActivateRulesTimeLimits(game, timeLimits, timeFromTaskFinished)

        // Only the UTC comparison gives a time limit, as its variable name paired with the right
        // value 1700000000. Of the two task-finished rules, only the plain one is collected, not
        // the _LT one.
        assertEquals(listOf("UTC" to 1.7E9), timeLimits)
        assertEquals(listOf("after"), timeFromTaskFinished.map { rule -> game.points!!.first { it.activate == rule }.taskId })
        val answeredLongAgo = listOf(answer("q", secondsAgo = 400))
        val answeredJustNow = listOf(answer("q", secondsAgo = 10))
        val after = timeFromTaskFinished.first()
        val within = game.points!!.first { it.taskId == "within" }.activate!!
        // after needs at least 300 s since q was answered (400 s yes, 10 s no); within needs less
        // than 300 s, so the results are the reverse.
        assertTrue(ParseFlexiRulesUtil.isRuleTrue(null, after, team, answeredLongAgo, null, null))
        assertFalse(ParseFlexiRulesUtil.isRuleTrue(null, after, team, answeredJustNow, null, null))
        assertFalse(ParseFlexiRulesUtil.isRuleTrue(null, within, team, answeredLongAgo, null, null))
        assertTrue(ParseFlexiRulesUtil.isRuleTrue(null, within, team, answeredJustNow, null, null))
    }

    @Test
    fun finishRulesEndTheGameAndGiveTheirTimeLimits() {
        val game = game(
            point("task", "activate", """{"type":"TRUE"}"""),
            point(null, "activate", """{"type":"GTE","left":{"variable":"TIME"},"right":{"value":3600}}""", type = "FINISH"),
            point(null, "activate", """{"type":"TASK_FINISHED","id":"last"}""", type = "FINISH")
        )
        val finishTimeLimits = mutableListOf<Pair<String, Double>>()

        // At 3599 s the TIME >= 3600 rule is false and its limit is collected; at 3600 it is true.
        // An answer to last ends the game even at time 0, through the TASK_FINISHED rule.
        assertFalse(ParseRulesUtil.parseFinishRules(team, emptyList(), game, 3599L, finishTimeLimits))
        assertEquals(listOf("TIME" to 3600.0), finishTimeLimits)
        assertTrue(ParseRulesUtil.parseFinishRules(team, emptyList(), game, 3600L))
        assertTrue(ParseRulesUtil.parseFinishRules(team, listOf(answer("last")), game, 0L))
    }
}
