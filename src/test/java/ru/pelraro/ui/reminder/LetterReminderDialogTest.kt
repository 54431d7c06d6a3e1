/*
 * Robolectric test of LetterReminderDialog, hosted by a FragmentActivity that records the results
 * it delivers. The activity's locator is given a configuration and an analytics object, both built
 * as dynamic proxies. The test shows the dialog and clicks the second of its four rows. It then
 * checks the single recorded result against tomorrow at 09:00:00.000 local time.
 */
package ru.pelraro.ui.reminder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.BackendTestHost
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.uikit.dialog.AlertDialog
import ru.pelraro.utils.Locator
import java.lang.reflect.Proxy
import java.util.Calendar

/**
 * The reminder dialog lists the preset periods and hands the chosen one's time to whoever asked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BackendTestHost.LocatorApp::class)
class LetterReminderDialogTest {

    /**
     * Collects every result the dialog delivers through the receiver interface, in arrival order,
     * so the test can demand exactly one.
     */
    class ReminderActivity : FragmentActivity(), ResultReceiverDialog.DialogResultReceiver {
        val results = mutableListOf<Pair<Int, Intent>>()

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the views inflated for the activity and
            // its dialogs resolve AppCompat attributes.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }

        override fun onDialogResult(requestCode: RequestCode, resultCode: Int, data: Intent) {
            results += resultCode to data
        }
    }

    /**
     * Builds a java.lang.reflect.Proxy for interface T; every method returns answer(method name)
     * and ignores its arguments. T must be an interface, and a method with a primitive return type
     * would throw if answer gives null.
     */
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    @Test
    fun choosingTomorrowHandsItsMorningTimeToTheActivity() {
        val reminder = Configuration.ReminderConfiguration(true, 0L, 9, 14, 19, 60, 0)
        // Only getReminderConfiguration answers; every other Configuration method returns null.
        val configuration = answering<Configuration> { if (it == "getReminderConfiguration") reminder else null }
        val activity = Robolectric.buildActivity(ReminderActivity::class.java).setup().get()
        Locator.from(activity).register(ConfigurationRepository::class.java, object : ConfigurationRepository() {
            override fun getConfiguration(): Configuration = configuration
        })
        // The analytics proxy returns null from every call.
        Locator.from(activity).register(MailAppAnalytics::class.java, answering<MailAppAnalytics> { null })

        LetterReminderDialog.create().apply { setRequestCode(RequestCode.LETTER_REMINDER) }
            .show(activity.supportFragmentManager, "reminder")
        // Runs the posted fragment transaction so findFragmentByTag can find the dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("reminder") as LetterReminderDialog
        val list = (dialog.dialog as AlertDialog).listView
        assertEquals(4, list.adapter.count)
        // Row 1 is the second preset; getView builds a row view only for the click, which is sent
        // with position 1 and id 1.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1L)
        shadowOf(Looper.getMainLooper()).idle()

        // Expected value: today plus one day at 09:00:00.000 in the default time zone, so a run at
        // 22:30 expects the next day's 09:00.
        val tomorrowMorning = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val (code, data) = activity.results.single()
        assertEquals(Activity.RESULT_OK, code)
        assertEquals(tomorrowMorning, data.getLongExtra("extra_remind_time", 0L))
        // The default true makes a missing flag fail the check, so only an explicit false passes.
        assertFalse(data.getBooleanExtra("extra_custom", true))
    }
}
