/*
 * Checks that an Event hands out its content on the first call and returns null on every later
 * one.
 */
package ee.calvitix.v2.helpers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EventTest {

    @Test
    fun contentIsDeliveredOnce() {
        val event = Event("open")

        assertEquals("open", event.getContentIfNotHandled())
        assertNull(event.getContentIfNotHandled())
    }
}
