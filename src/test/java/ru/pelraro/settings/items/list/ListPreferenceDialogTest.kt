/*
 * ThemedActivity applies an AppCompat theme so an AlertDialog can be shown, and Target records
 * each result as its key and the "value" string. The test shows a ListPreferenceDialog built on
 * contact_extensions with Target as its target under request code 7. It clicks row 1 and expects a
 * single result, with key (7, "prefs_key_demo") and value ".vcard", and the dialog gone.
 */
package ru.pelraro.settings.items.list

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.settings.items.DialogProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListPreferenceDialogTest {

    class ThemedActivity : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // setTheme comes before super.onCreate so the theme is in place before any view or
            // dialog is inflated.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
    }

    class Target : Fragment(), DialogProvider.Listener {
        val results = mutableListOf<Pair<DialogProvider.Key, String?>>()
        override fun onDialogResult(requestKey: DialogProvider.Key, data: Bundle) {
            // Stores null as the value when the bundle has no "value" entry.
            results.add(requestKey to data.getString("value"))
        }
    }

    @Test
    fun aPickedRowSendsItsValueToTheTargetAndCloses() {
        val activity = Robolectric.buildActivity(ThemedActivity::class.java).setup().get()
        val target = Target()
        activity.supportFragmentManager.beginTransaction().add(target, "settings").commitNow()
        // Both array arguments are the same resource, so the value sent for a row equals its
        // label.
        val dialog = ListPreferenceDialog(
            R.string.cancel, R.array.contact_extensions, R.array.contact_extensions, "prefs_key_demo", ".vcf"
        )
        // The request code 7 given here comes back as the first part of DialogProvider.Key.
        @Suppress("DEPRECATION")
        dialog.setTargetFragment(target, 7)
        dialog.show(activity.supportFragmentManager, "prefs_key_demo")
        shadowOf(Looper.getMainLooper()).idle()

        val list = (dialog.dialog as AlertDialog).listView
        // performItemClick needs a view, so the adapter's own view for position 1 is built for it.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 0)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(DialogProvider.Key(7, "prefs_key_demo") to ".vcard"), target.results)
        // isAdded being false shows that the dialog removed itself after sending the result.
        assertFalse(dialog.isAdded)
    }
}
