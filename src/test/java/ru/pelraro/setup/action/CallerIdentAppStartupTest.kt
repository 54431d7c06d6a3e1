package ru.pelraro.setup.action

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calleridentification.database.CallersDbStateHandler
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler
import ru.pelraro.march.internal.work.WorkInfo
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallerIdentAppStartupTest {

    private val cancelled = mutableListOf<String>()

    private val workScheduler = object : WorkScheduler {
        override fun schedule(workRequest: WorkRequest) = Unit
        override fun cancel(workId: String) {
            cancelled += workId
        }
        override fun getWorkInfos(uniqueName: String): List<WorkInfo> = emptyList()
    }

    private val analytics = Proxy.newProxyInstance(
        CallerIdentificationAnalytics::class.java.classLoader, arrayOf(CallerIdentificationAnalytics::class.java)
    ) { _, _, _ -> null } as CallerIdentificationAnalytics

    private fun config(enabled: Boolean) = object : CallerIdentificationConfig {
        override val isEnabled = enabled
        override val updatePeriod = 24
    }

    @Test
    fun configurationTurningItOffSwitchesItOffAndStopsTheUpdates() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("caller_ident_test", Context.MODE_PRIVATE)
        val stateHandler = CallersDbStateHandler(analytics, prefs)
        val scheduler = CallersDbUpdateScheduler(workScheduler, stateHandler)
        val callerIdentification = CallerIdentification(context, scheduler, prefs)
        callerIdentification.enable(12)

        CallerIdentAppStartup(scheduler, callerIdentification, config(true)).run()
        assertEquals(24, stateHandler.updatePeriod)

        CallerIdentAppStartup(scheduler, callerIdentification, config(false)).run()
        assertFalse(callerIdentification.isEnabled)
        assertEquals(0, stateHandler.updatePeriod)
        assertEquals(1, cancelled.size)
    }
}
