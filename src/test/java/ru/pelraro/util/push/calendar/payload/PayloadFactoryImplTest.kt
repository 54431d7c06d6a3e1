/*
 * Plain JUnit test that PayloadFactoryImpl picks the payload class by Action: MESSAGE and URL give
 * MessagePayload and UrlPayload from the same data map, and UNKNOWN gives null.
 */
package ru.pelraro.util.push.calendar.payload

import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.pelraro.util.push.calendar.Action

class PayloadFactoryImplTest {

    @Test
    fun eachActionGetsItsPayloadAndUnknownNone() {
        val factory = PayloadFactoryImpl()
        val data = mapOf("id" to "1")
        assertTrue(factory.createPayload(Action.MESSAGE, data) is MessagePayload)
        assertTrue(factory.createPayload(Action.URL, data) is UrlPayload)
        assertNull(factory.createPayload(Action.UNKNOWN, data))
    }
}
