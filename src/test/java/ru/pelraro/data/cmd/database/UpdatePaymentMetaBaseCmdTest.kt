/*
 * Checks updateMetaArray of UpdatePaymentMetaBaseCmd through Update, a test subclass that exposes
 * it and refuses buildResponse. The meta is a JSON array of one Order and two Invoice entries.
 * PushParams turns a type, an index and a JSON string into push params. The statuses helper lists
 * each entry's status in array order, so each assertion shows which entry a push changed.
 */
package ru.pelraro.data.cmd.database

import android.app.Application
import com.j256.ormlite.dao.Dao
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.logic.content.MailPaymentsMeta

/**
 * A payment push finds its entry by kind and index among the letter's payments and may not turn a
 * paid entry back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdatePaymentMetaBaseCmdTest {

    /**
     * Parses the field text into the JSONObject the base params take.
     */
    private class PushParams(type: MailPaymentsMeta.Type, index: Int, fields: String) :
        UpdatePaymentMetaBaseCmd.MetaUpdateFromPushParams(type, index, JSONObject(fields))

    private class Update(params: Params) :
        UpdatePaymentMetaBaseCmd<String>(RuntimeEnvironment.getApplication(), params, String::class.java) {
        fun apply(meta: String): String = updateMetaArray(meta)

        /**
         * Throws if called; the test goes through apply only.
         */
        override fun buildResponse(dao: Dao<String, String>): AsyncDbHandler.CommonResponse<String, String> =
            throw UnsupportedOperationException()
    }

    /**
     * The index counts within one kind: the first Invoice is entry 1 of the array but index 0
     * among invoices.
     */
    private val meta = """[{"@type":"Order","status":"awaiting"},""" +
        """{"@type":"Invoice","status":"success"},{"@type":"Invoice","status":"awaiting"}]"""

    private fun statuses(meta: String): List<String> =
        JSONArray(meta).let { array -> (0 until array.length()).map { array.getJSONObject(it).getString("status") } }

    @Test
    fun thePushUpdatesTheIndexedEntryOfItsKindButNotAPaidOneBack() {
        val paid = Update(PushParams(MailPaymentsMeta.Type.INVOICE, 1, """{"status":"success"}""")).apply(meta)
        // INVOICE index 1 is the second invoice and the third entry overall, since the Order is
        // not counted, so its 'awaiting' becomes 'success'.
        assertEquals(listOf("awaiting", "success", "success"), statuses(paid))

        val refused = Update(PushParams(MailPaymentsMeta.Type.INVOICE, 0, """{"status":"error"}""")).apply(meta)
        // INVOICE index 0 is the first invoice, already 'success'; the 'error' push leaves it, and
        // so the whole array, unchanged.
        assertEquals(listOf("awaiting", "success", "awaiting"), statuses(refused))
    }
}
