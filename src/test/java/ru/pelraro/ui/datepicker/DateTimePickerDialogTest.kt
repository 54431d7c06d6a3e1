/*
 * Shows the date and time picker from an AndroidX fragment activity and checks the two visibility
 * callbacks it sends to that activity. The activity records each callback in order. The test shows
 * the picker and runs the main looper to see one `true`. It then pauses and stops the activity and
 * expects a `false` to follow, with the fragment gone from the manager.
 */
package ru.pelraro.ui.datepicker

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The calendar picker (caldroid, remapped to AndroidX at build time) runs as an AndroidX dialog
 * fragment: the activity hears it open, and pausing closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateTimePickerDialogTest {

    /**
     * Host activity that is also the picker's observer, so the dialog can report to it. Only the
     * visibility callback records anything, because the test checks nothing else.
     */
    class PickerActivity : FragmentActivity(), DateTimePickerDialog.DateTimePickerObserver {
        val visibility = mutableListOf<Boolean>()

        override fun onCreate(savedInstanceState: Bundle?) {
            // The AppCompat theme is set before `super.onCreate`, so it is in place from the start
            // for the activity and for what it hosts.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }

        override fun onDateTimeSelected(minDate: Date, selectedDate: Date, tabName: String?) {}

        override fun onDateTimePickerVisibility(isVisible: Boolean) {
            // Each report is appended in arrival order, which lets the test compare the whole
            // sequence, such as `[true, false]`, rather than just the last value.
            visibility += isVisible
        }
    }

    @Test
    fun showsFromAnAndroidxActivityAndClosesOnPause() {
        val controller = Robolectric.buildActivity(PickerActivity::class.java).setup()
        val activity = controller.get()
        DateTimePickerDialog().show(activity.supportFragmentManager, "picker")
        // Runs the pending fragment transaction, so the picker is actually shown and its opening
        // callback has arrived before the assert.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), activity.visibility)

        // Pause comes before stop, following the activity lifecycle order; the picker has to close
        // somewhere in this step for the second callback to appear.
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), activity.visibility)
        // After closing, no fragment is left under the `"picker"` tag it was shown with.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("picker"))
    }
}
