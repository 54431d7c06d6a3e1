/*
 * Launches VkRestoreSearchActivity through Robolectric with intents built by intent(). Each test
 * then checks what sits in R.id.vk_fragment_container, or whether the activity is finishing. The
 * fragment class and its Bundle travel as the "fragmentClass" and "fragmentArgs" extras.
 */
package com.vk.search.restore

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.search.R
import com.vk.superapp.bridges.DefaultSuperappUiDesignBridge
import com.vk.superapp.bridges.internal.DefaultSuperappInternalUiBridge
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The delegating activity opens the fragment its intent names, with the intent's arguments, and
 * closes when the intent names none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkRestoreSearchActivityTest {

    /**
     * Public, nested and left with the default no-arg constructor, so a fragment can be created
     * from the class object carried in the intent.
     */
    class ShownFragment : Fragment()

    /**
     * Both tests call this before building the activity, so the global superappUi and
     * superappInternalUi bridges hold default implementations before onCreate runs.
     */
    private fun intent(): Intent {
        superappUi = DefaultSuperappUiDesignBridge()
        superappInternalUi = DefaultSuperappInternalUiBridge()
        return Intent(RuntimeEnvironment.getApplication(), VkRestoreSearchActivity::class.java)
    }

    @Test
    fun opensTheNamedFragmentWithItsArguments() {
        // The class object itself is put as a Serializable extra, not its name.
        val intent = intent()
            .putExtra("fragmentClass", ShownFragment::class.java)
            .putExtra("fragmentArgs", Bundle().apply { putInt("country_id", 1) })

        // setup() moves the activity through its lifecycle up to resume, and the lookup below
        // expects the fragment to have been added by then.
        val activity = Robolectric.buildActivity(VkRestoreSearchActivity::class.java, intent).setup().get()

        val shown = activity.supportFragmentManager.findFragmentById(R.id.vk_fragment_container)
        assertTrue(shown is ShownFragment)
        assertEquals(1, shown!!.requireArguments().getInt("country_id"))
    }

    @Test
    fun finishesWithoutAFragmentClass() {
        // With no fragmentClass extra, the activity is expected to call finish during setup, and
        // isFinishing reports that.
        val activity = Robolectric.buildActivity(VkRestoreSearchActivity::class.java, intent()).setup().get()

        assertTrue(activity.isFinishing)
    }
}
