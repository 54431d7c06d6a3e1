/*
 * Hosts an empty Fragment in a Robolectric FragmentActivity and builds a checkbox row with
 * SettingsItems.createCheckboxView for "prefs_key_demo". It then checks both directions: a click
 * stores true in the default SharedPreferences and ticks the box, and a direct write of false
 * unticks it.
 */
package ru.pelraro.settings.items

import android.app.Application
import android.preference.PreferenceManager
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.settings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsItemsTest {

    private fun hostFragment(): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment synchronously, so requireContext works right after.
        activity.supportFragmentManager.beginTransaction().add(fragment, "settings").commitNow()
        return fragment
    }

    @Test
    fun aCheckboxRowTogglesItsPreferenceAndShowsTheStoredValue() {
        val fragment = hostFragment()
        val prefs = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
        val row = SettingsItems.createCheckboxView(
            fragment, "prefs_key_demo", ItemsInteractorFactoryImpl(fragment), R.string.cancel
        )
        // Runs work posted to the main looper while the row was built, before the checkbox is
        // read.
        ShadowLooper.idleMainLooper()
        val checkBox = row.findViewById<CheckBox>(R.id.checkbox)
        assertFalse(checkBox.isChecked)

        // A click on the row, not on the checkbox, is what must flip the preference.
        row.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(prefs.getBoolean("prefs_key_demo", false))
        assertTrue(checkBox.isChecked)

        // commit writes synchronously, and the idle after it lets the row react to the change.
        prefs.edit().putBoolean("prefs_key_demo", false).commit()
        ShadowLooper.idleMainLooper()
        assertFalse(checkBox.isChecked)
    }
}
