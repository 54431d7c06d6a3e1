/*
 * Writes one login's helpers with the update command of LocalHelpersStorageImpl, reads them back
 * with loadFromDisk, and records every MailAppAnalytics call. The analytics object is a
 * java.lang.reflect.Proxy registered in the application's Locator, which the storage reaches. Each
 * call is stored as its method name followed by its arguments in parentheses.
 */
package ru.pelraro.logic.helpers

import android.util.SparseArray
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.BackendTestHost
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.utils.Locator

/**
 * The helpers of each login are written to the helpers file and read back from it; the file's
 * size goes to analytics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BackendTestHost.LocatorApp::class)
class LocalHelpersStorageImplTest {

    @Test
    fun helpersWrittenToDiskAreLoadedBackAndTheFileSizeIsReported() {
        val context = RuntimeEnvironment.getApplication()
        val sent = mutableListOf<String>()
        // The handler returns null for every method and appends entries such as
        // "sendHelpersFileSize(0-100)" to sent.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MailAppAnalytics::class.java)) { _, method, args ->
            sent += method.name + args.joinToString(prefix = "(", postfix = ")")
            null
        } as MailAppAnalytics
        Locator.from(context).register(MailAppAnalytics::class.java, analytics)
        val storage = LocalHelpersStorageImpl(context)
        // Before any write, loadFromDisk gives null rather than an empty map.
        assertNull(storage.loadFromDisk())

        val helpers = SparseArray<Helper>().apply { put(7, Helper(true, 1500L, 2, 1)) }
        // The command runs on the executor chosen by ExecutorSelectors. getOrThrow waits up to 20
        // seconds and yields the command's result, expected to be true.
        val written = storage.createUpdateCommand(mapOf("ivan@pelraro.ru" to helpers))
            .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS)

        assertEquals(true, written)
        val loaded = storage.loadFromDisk()!!.getValue("ivan@pelraro.ru").get(7)
        assertEquals(listOf(true, 1500L, 2, 1), listOf(loaded.state, loaded.time, loaded.showCount, loaded.closeCount))
        // Exactly one analytics call is made, the file-size report, whose argument prints as 0-100
        // for this one-helper file.
        assertEquals(listOf("sendHelpersFileSize(0-100)"), sent)
    }
}
