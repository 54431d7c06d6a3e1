/*
 * Drives CallerIdentSettingsInteractor.toggle twice, with a permission manager that reports every
 * permission as held. After each toggle it checks the switch state,
 * CallerIdentification.isEnabled, the update period kept by CallersDbStateHandler and the
 * analytics calls made. The interactor, the CallerIdentification and the state handler are all
 * built on one SharedPreferences file, so what one of them writes the others read. Work scheduling
 * goes to a fake that drops every request, and analytics goes to a proxy that only records method
 * names.
 */
package ru.pelraro.ui.fragments.settings.application.callerident

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.database.CallersDbStateHandler
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler
import ru.pelraro.march.internal.work.WorkInfo
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.permissions.PermissionCallbacksDSL
import ru.pelraro.permissions.PermissionManager
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallerIdentSettingsInteractorTest {

    /**
     * Names of the analytics methods called, in call order. The last assertion compares the whole
     * list.
     */
    private val events = mutableListOf<String>()

    /**
     * A dynamic proxy implements every CallerIdentificationAnalytics method by appending the
     * method's name to events and returning null.
     */
    private val analytics = Proxy.newProxyInstance(
        CallerIdentificationAnalytics::class.java.classLoader, arrayOf(CallerIdentificationAnalytics::class.java)
    ) { _, method, _ -> events += method.name; null } as CallerIdentificationAnalytics

    /**
     * Accepts and drops schedule and cancel requests, and getWorkInfos reports no work for any
     * name.
     */
    private val workScheduler = object : WorkScheduler {
        override fun schedule(workRequest: WorkRequest) = Unit
        override fun cancel(workId: String) = Unit
        override fun getWorkInfos(uniqueName: String): List<WorkInfo> = emptyList()
    }

    /**
     * Reports every permission as held. Its request throws AssertionError, so the test fails if
     * toggle asks for permissions on this path.
     */
    private val permissionsHeld = object : PermissionManager {
        override fun hasPermissions(vararg permissions: String) = true
        override fun request(permissions: Array<String>, callbacks: PermissionCallbacksDSL.() -> Unit) =
            throw AssertionError("nothing to ask for")
    }

    @Test
    fun togglingWithThePermissionsHeldSwitchesTheFeatureOnAndOff() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("caller_ident_test", Context.MODE_PRIVATE)
        val stateHandler = CallersDbStateHandler(analytics, prefs)
        val callerIdentification = CallerIdentification(context, CallersDbUpdateScheduler(workScheduler, stateHandler), prefs)
        // The 24 passed here is the value the first toggle must leave in
        // stateHandler.updatePeriod. The second toggle must bring it back to 0.
        val interactor = CallerIdentSettingsInteractor(
            prefs, "caller_ident", false, callerIdentification, permissionsHeld, analytics, 24
        )

        // The first toggle switches the feature on: the switch reads checked, CallerIdentification
        // is enabled and the period becomes 24.
        interactor.toggle()
        assertTrue(interactor.readChecked())
        assertTrue(callerIdentification.isEnabled)
        assertEquals(24, stateHandler.updatePeriod)

        // The second toggle switches the feature off and resets the period to 0.
        interactor.toggle()
        assertFalse(interactor.readChecked())
        assertFalse(callerIdentification.isEnabled)
        assertEquals(0, stateHandler.updatePeriod)
        // Exactly one enable event and then one disable event, with no other analytics call in
        // between.
        assertEquals(listOf("onCallerIdentificationEnabled", "onCallerIdentificationDisabled"), events)
    }
}
