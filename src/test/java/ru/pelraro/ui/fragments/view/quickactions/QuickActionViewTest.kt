/*
 * Inflates a QuickActionView row and adds two children: a TextView as content and a
 * QuickActionLayout for the actions. The row gets a main adapter with two action holders and an
 * empty secondary adapter, both drawing views from one recording recycler. Robolectric's main
 * looper is run by hand after the setup, after the scroll and after the close. The recycler
 * inflates a new action view whenever asked and records each view given back, so the recycled
 * count after closing shows how many action views the row released.
 */
package ru.pelraro.ui.fragments.view.quickactions

import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.ui.quickactions.QuickActionColor
import ru.pelraro.ui.quickactions.QuickActionInfoImpl
import java.util.concurrent.TimeUnit

/**
 * A list row swiped to the left by a scripted scroll shows its two actions behind the content;
 * closed again, it gives the action views back to the pool.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuickActionViewTest {

    @Test
    fun swipedRowShowsItsActionsAndClosingGivesThemBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val row = LayoutInflater.from(activity).inflate(com.my.mail.R.layout.quick_action_viewgroup, null) as QuickActionView
        // Child 0 is the content whose left edge the test reads after the swipe.
        row.addView(TextView(activity).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120) })
        val actions = QuickActionLayout(activity)
        row.addView(actions)
        val recycled = mutableListOf<View>()
        // A recycler with no cache: get inflates a new view from the row's actionLayoutId, and
        // recycle records each view it is given.
        val pool = object : QuickActionsAdapter.QuickActionsRecycler {
            override fun prefill(layoutResId: Int) {}
            override fun hasCached() = false
            override fun recycle(view: View) {
                recycled.add(view)
            }
            override fun get(): View = LayoutInflater.from(activity).inflate(row.actionLayoutId, null)
        }
        // Both holders share one info with a platform delete icon, and their click callbacks do
        // nothing.
        val info = QuickActionInfoImpl(android.R.drawable.ic_delete, QuickActionColor(), null)
        row.setMainAdapter(QuickActionsAdapter.ActionsAdapterImpl(
            listOf(QuickActionsAdapter.ActionHolder(info) {}, QuickActionsAdapter.ActionHolder(info) {}), pool))
        row.setSecondaryAdapter(QuickActionsAdapter.ActionsAdapterImpl(emptyList(), pool))
        activity.setContentView(row)
        // Runs the pending main-thread work, so the row is set up in the activity before the
        // scroll starts.
        ShadowLooper.idleMainLooper()

        // A 200-pixel scroll to the left over 100 ms. The looper is then advanced one second, well
        // past the duration, so the scroll has run to its end.
        row.startScroll(QuickActionView.MessageScroll.Builder()
            .setDirection(QuickActionView.DIRECTION_LEFT).setDistance(200).setDuration(100).build())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(2, actions.childCount)
        // The content has moved left by the full scroll distance of 200 pixels.
        assertEquals(-200f, row.getChildAt(0).left.toFloat(), 0f)

        // Closing, again followed by a second of looper time, must remove both action views from
        // the layout and pass each one to recycle.
        row.close()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0, actions.childCount)
        assertEquals(2, recycled.size)
    }
}
