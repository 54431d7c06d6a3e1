/*
 * Tests the backdrop parts under Robolectric: the height FadeBackDropDelegateImpl gives its fade
 * layer from the status bar, FrontLayout's translation saved and restored through hierarchy state,
 * and BackDropController refusing a front layout without its behavior.
 */
package ru.pelraro.ui.backdrop

import android.app.Activity
import android.app.Application
import android.os.Parcelable
import android.util.SparseArray
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.portal.kit.backdrop.FadeBackDropDelegateImpl
import ru.pelraro.ui.view.FadableLayout

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackDropTest {

    /**
     * A new resumed activity for each test instance, to host the views.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun theFadeLayerTakesTwoPointEightStatusBarsWhenTheStatusBarChanges() {
        val layer = FadableLayout(activity).apply { id = R.id.fadable_front_layout }
        // The fade layer starts 5 pixels tall inside a plain FrameLayout.
        activity.setContentView(FrameLayout(activity).apply { addView(layer, FrameLayout.LayoutParams(-1, 5)) })
        val delegate = FadeBackDropDelegateImpl(activity, R.id.fadable_front_layout, 1, 2)

        delegate.onStatusBarHeightChanged(10f)

        // With a status bar of 10 the layer is 2.8 times that: 28.
        assertEquals(28, layer.layoutParams.height)
        // The delegate keeps the status bar height as an int: 10.
        assertEquals(10, delegate.getStatusBarHeight())
    }

    @Test
    fun aFrontLayoutGetsItsTranslationBackAtItsNextLayout() {
        val saved = SparseArray<Parcelable>()
        // Hierarchy state is keyed by view id, so the saved and the restored layout share id 7.
        FrontLayout(activity).apply { id = 7; translationY = 42f }.saveHierarchyState(saved)

        val restored = FrontLayout(activity).apply { id = 7 }
        restored.restoreHierarchyState(saved)
        // Restoring does not move the view at once: its translation is still 0.
        assertEquals(0f, restored.translationY)
        restored.layout(0, 0, 10, 10)
        // The saved translation of 42 is applied at the next layout.
        assertEquals(42f, restored.translationY)
    }

    @Test(expected = IllegalArgumentException::class)
    fun aControllerRefusesAFrontLayoutWithoutTheBackDropBehavior() {
        val front = FrontLayout(activity)
        // The front layout gets plain CoordinatorLayout params with no behavior set.
        CoordinatorLayout(activity).addView(front, CoordinatorLayout.LayoutParams(-1, -1))
        // The constructor is expected to throw IllegalArgumentException for that front layout.
        BackDropController(
            CoordinatorLayout(activity), front, BackLayout(activity), activity.resources,
            0, 0, 0f, FrameLayout(activity), null
        )
    }
}
