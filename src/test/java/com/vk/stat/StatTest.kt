/*
 * Covers the Stat pipeline in four tests. A click built with HintEventsBuilder travels through
 * storage to a capturing EventSender. VkEventGenerator chains product event ids. DatabaseStorage
 * drops events saved under an older API version. doSendPlatform stops after one failed send of a
 * full batch. Stat is a global object, so initialize, setEventFilter and setTestSettings change
 * state that later tests see, and the last test resets the test settings in a finally block.
 */
package com.vk.stat

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.vk.stat.model.builders.ClickEventBuilder
import com.vk.stat.model.builders.HintEventsBuilder
import com.vk.stat.scheme.SchemeStat
import com.google.gson.JsonObject
import com.vk.stat.send.EventSender
import com.vk.stat.storage.DatabaseStorage
import com.vk.stat.storage.Storage
import com.vk.stat.strategy.ApiObsoleteEventStrategy
import com.vk.stat.utils.EventData
import com.vk.stat.utils.EventState
import com.vk.stat.utils.Platform
import com.vk.stat.utils.VkEventFilter
import com.vk.stat.utils.VkEventGenerator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

// Runs on a plain Application until ru.pelraro.MailApplication of the manifest is in the build.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatTest {

    /**
     * One platform value is used as the only platform in the settings and as the key for every
     * storage save and restore.
     */
    private val vk = Platform(VkEventGenerator.VK_PLATFORM)

    @Test
    fun savedClickIsSentAsProductEventJson() {
        // Synchronized because sending may run off the test thread while the loop below reads the
        // list.
        val sent = Collections.synchronizedList(mutableListOf<JsonObject>())
        Stat.initialize(
            RuntimeEnvironment.getApplication(),
            Stat.Settings(
                eventGenerator = VkEventGenerator(),
                platforms = listOf(vk),
                loggedInStateProvider = { true },
                eventSender = object : EventSender {
                    // Records the batch and returns addAll's result, which is true for any
                    // non-empty batch and so reports success.
                    override fun send(data: List<JsonObject>, platform: Platform): Boolean = sent.addAll(data)
                }
            )
        )
        Stat.setEventFilter(VkEventFilter())

        HintEventsBuilder("hint_1").buildClick()

        // Polls for up to ten seconds, calling flush every 100 ms, because the event is saved and
        // sent asynchronously. single() then fails if more or fewer than one event arrived.
        val deadline = System.currentTimeMillis() + 10_000
        while (sent.isEmpty() && System.currentTimeMillis() < deadline) {
            Stat.flush()
            Thread.sleep(100)
        }
        // The Gson JsonObject is turned into text and reparsed with org.json to read its nested
        // fields.
        val event = JSONObject(sent.single().toString())
        assertEquals("type_click", event.getString("type"))
        assertEquals("hint_1", event.getJSONObject("type_click").getJSONObject("type_ui_hint_item").getString("id"))
    }

    @Test
    fun productEventsChainToThePreviousEventAndNavgo() {
        val generator = VkEventGenerator()
        val state = EventState()
        val click = ClickEventBuilder(
            SchemeStat.EventScreen.NOWHERE,
            SchemeStat.TypeClick.create(item = SchemeStat.EventItem(SchemeStat.EventItem.Type.MINI_APP, id = 7L))
        ).build()!!
        // A navgo event on the MINI_APP screen, generated before the click so that the click can
        // point back to it.
        val navgo = com.vk.stat.model.ProductStatEvent(SchemeStat.EventScreen.MINI_APP, SchemeStat.TypeNavgo())

        // Both calls share one EventState, which carries ids from the first event to the second.
        // The time argument 2 comes out as timestamp "2000" below.
        val first = JSONObject(generator.generateEvent(1L, navgo, state).data)
        val second = JSONObject(generator.generateEvent(2L, click, state).data)

        assertEquals(first.getInt("id"), second.getInt("prev_event_id"))
        assertEquals(first.getInt("id"), second.getInt("prev_nav_id"))
        // Ids rise by one for each event generated within the shared state.
        assertEquals(first.getInt("id") + 1, second.getInt("id"))
        assertEquals("2000", second.getString("timestamp"))
    }

    @Test
    fun eventsOfAnOlderApiVersionAreRemovedNotSent() {
        val context = RuntimeEnvironment.getApplication()
        // Two storages over the same context: this one saves under API version 5.120, and the one
        // below saves under 5.130.
        DatabaseStorage(context) { ApiObsoleteEventStrategy(lazy { "5.120" }) }
            .save(important = false, isProduct = true, eventData = EventData("{\"old\":1}", vk))
        val current = DatabaseStorage(context) { ApiObsoleteEventStrategy(lazy { "5.130" }) }
        current.save(important = false, isProduct = true, eventData = EventData("{\"new\":1}", vk))

        // Restoring through the 5.130 strategy is expected to return only the newer event's data
        // and to list the older row in obsoleteIndexes.
        val restored = current.restore(important = false, isProduct = true, platform = vk)

        assertEquals(listOf("{\"new\":1}"), restored.data!!.map { it.toString() })
        assertEquals(1, restored.obsoleteIndexes!!.size)
        // Removing the restored batch is expected to delete the obsolete row too, because the next
        // restore comes back empty.
        current.remove(important = false, isProduct = true, data = restored)
        assertTrue(current.restore(important = false, isProduct = true, platform = vk).data!!.isEmpty())
    }

    @Test
    fun failedSendOfAFullBatchWaitsForTheNextPass() {
        var restores = 0
        var sends = 0
        // Restores 1 to 3 each return one empty JsonObject with hitLimit set and an index equal to
        // the restore count. Later restores return null. Save and remove do nothing, so no restore
        // result is ever consumed.
        val storage = object : Storage {
            override fun save(important: Boolean, isProduct: Boolean, eventData: EventData) = Unit
            override fun restore(important: Boolean, isProduct: Boolean, platform: Platform): Storage.StorageData? =
                if (++restores > 3) null else Storage.StorageData(data = listOf(JsonObject()), indexes = listOf(restores), hitLimit = true)
            override fun remove(important: Boolean, isProduct: Boolean, data: Storage.StorageData) = Unit
            override fun removeAll(important: Boolean, isProduct: Boolean) = Unit
            override fun clear() = Unit
        }
        // The sender counts its calls and always fails, and sendStatEntirelyProvider returns true.
        val settings = Stat.Settings(
            eventGenerator = VkEventGenerator(),
            platforms = listOf(vk),
            eventSender = object : EventSender {
                override fun send(data: List<JsonObject>, platform: Platform): Boolean {
                    sends++
                    return false
                }
            },
            sendStatEntirelyProvider = { true }
        )
        // Test settings are set before initialize so that Stat uses the fake storage. The finally
        // block resets them even if a call throws.
        Stat.setTestSettings(Stat.TestSettings(unitTestStats = true, testStorage = storage))
        try {
            Stat.initialize(RuntimeEnvironment.getApplication(), settings)
            // Every restore reports hitLimit, yet sends is expected to stay at 1, so the failed
            // send ends this pass and the remaining batches are left unsent.
            Stat.doSendPlatform(settings, important = false, isProduct = true, platform = vk)
        } finally {
            Stat.setTestSettings(Stat.TestSettings())
        }

        assertEquals(1, sends)
    }
}
