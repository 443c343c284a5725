/*
 * Checks DynamicFieldsUtil.replaceDynamicFields: a game id g1:s1 splits into GAME_ID g1 and SCOPE
 * s1, an id without a colon gives SCOPE default, null values become empty text, and text without
 * placeholders comes back unchanged.
 */
package ee.calvitix.v2.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class DynamicFieldsUtilTest {

    @Test
    fun replacesTeamGameScopeAndTeamName() {
        val text = "\${TEAM_ID}|\${GAME_ID}|\${SCOPE}|\${TEAM_NAME}"
        assertEquals("t1|g1|s1|Foxes", DynamicFieldsUtil.replaceDynamicFields(text, "t1", "g1:s1", "Foxes"))
        assertEquals("t1|g1|default|", DynamicFieldsUtil.replaceDynamicFields(text, "t1", "g1", null))
        assertEquals("||default|", DynamicFieldsUtil.replaceDynamicFields(text, null, null, null))
        assertEquals("  ", DynamicFieldsUtil.replaceDynamicFields("  ", "t1", "g1", "x"))
    }
}
