/*
 * Runs the polling-schedule command twice for one account added to the Robolectric account
 * manager, first with a 900-second period and then with 0. After each run it reads the periodic
 * syncs registered for the local-push authority. The configuration is a dynamic proxy, so only the
 * period getter needs a real answer.
 */
package ru.pelraro.logic.cmd

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.ContentResolver
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.config.Configuration
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleLocalPushPollingCmdTest {

    /**
     * The syncs are looked up under this authority, so the assertions only see a schedule the
     * command registered under the same one.
     */
    private val authority = "com.my.mail.local_pushes"

    /**
     * Every other Configuration method returns null from the proxy, and a getter with a primitive
     * return type would throw when that null is unboxed.
     */
    private fun configuration(periodSeconds: Int): Configuration =
        Proxy.newProxyInstance(Configuration::class.java.classLoader, arrayOf(Configuration::class.java)) { _, method, _ ->
            if (method.name == "getLocalPushesFetchPeriodSeconds") periodSeconds else null
        } as Configuration

    @Test
    fun periodSchedulesTheCheckAndZeroCancelsIt() {
        val context = RuntimeEnvironment.getApplication()
        val account = Account("user@mail.example", "com.my.mail")
        // The syncs below are read for this account, so it is added before the command runs.
        AccountManager.get(context).addAccountExplicitly(account, null, null)

        ScheduleLocalPushPollingCmd(context, configuration(900))
            .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS)
        val scheduled = ContentResolver.getPeriodicSyncs(account, authority)
        assertEquals(1, scheduled.size)
        // The period reads back in seconds as a long, equal to the 900 passed in.
        assertEquals(900L, scheduled[0].period)

        // A second run with period 0 has to remove the schedule made by the first run rather than
        // add another.
        ScheduleLocalPushPollingCmd(context, configuration(0))
            .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS)
        assertTrue(ContentResolver.getPeriodicSyncs(account, authority).isEmpty())
    }
}
