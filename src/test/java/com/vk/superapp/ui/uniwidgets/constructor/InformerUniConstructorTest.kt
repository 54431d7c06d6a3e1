/*
 * Builds an informer payload from JSON with two rows, each holding three avatar items, and wraps
 * it in an InformerUniWidget. It then renders the widget through InformerUniConstructor into a
 * Robolectric activity. The test pumps the main looper until both avatar lists have laid out their
 * three children. Finally it checks that the gap between the first two avatars in each list is 8
 * dp.
 */
package com.vk.superapp.ui.uniwidgets.constructor

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.vk.api.generated.superApp.dto.SuperAppWidgetPayloadDto
import com.vk.core.util.Screen
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.bridges.DefaultSuperappUiBridge
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.ui.requests.UniWidgetMapper
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.dto.InformerUniWidget
import com.vk.superapp.ui.views.NonClickableRecyclerView
import com.vk.superapp.ui.widgets.holders.SuperAppClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.BackendTestHost
import java.util.concurrent.TimeUnit

/**
 * An informer whose two rows each show three avatars under their title, laid out on a screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BackendTestHost.LocatorApp::class)
class InformerUniConstructorTest {

    /**
     * joinToString wraps three inline entries, each with one 100 by 100 image numbered 1 to 3, as
     * {"items":[{..a1..},{..a2..},{..a3..}]}; every call returns the same text, so both rows get
     * identical avatars.
     */
    private fun avatars() = (1..3).joinToString(",", """{"items":[""", "]}") {
        """{"type":"inline","items":[{"url":"https://img.example/a$it.png","width":100,"height":100}]}"""
    }

    /**
     * Depth-first walk that collects every NonClickableRecyclerView in the tree; the first branch
     * matches before the ViewGroup one, so a found list's own children are not searched.
     */
    private fun avatarLists(view: View): List<NonClickableRecyclerView> = when (view) {
        is NonClickableRecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { avatarLists(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun rowAvatarsStandEightDpApart() {
        superappImage = DefaultSuperappUiBridge
        val json = """{"items":[{"middle":{"title":{"value":"Friends"},"avatars":${avatars()}}},""" +
            """{"middle":{"title":{"value":"Colleagues"},"avatars":${avatars()}}}]}"""
        val payload = UniWidgetMapper(WidgetObjects(emptyList(), emptyList()))
            .mapInformerUniPayload(SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeInformerPayloadDto(json))
        val widget = InformerUniWidget(WidgetIds("w1", 7, "", ""), "universal_informer", QueueSettings(false, false),
            WidgetSettings(true, false), "", "h1", payload)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicks = object : SuperAppClickListener {
            override fun onUniWidgetClick(context: Context, info: SuperAppClickListener.UniWidgetInteractionInfo, action: WebAction?) {}
        }
        val view = InformerUniConstructor(UniversalWidgetFabric.UiParams(0, 0f), clicks).createView(activity, widget)
        activity.setContentView(view.root)
        // Avatar lists fill in asynchronously, so the loop idles the main looper 50 ms at a time
        // until two lists show three children or 10 seconds pass; a timeout does not fail here,
        // and the assertions below report what was reached.
        val deadline = System.currentTimeMillis() + 10_000
        while (avatarLists(view.root).count { it.childCount == 3 } < 2 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }

        val lists = avatarLists(view.root)
        assertEquals(2, lists.size)
        for (list in lists) {
            assertEquals(3, list.childCount)
            // Second child's left minus first child's right is the space between items, excluding
            // their widths; Screen.dp turns 8 dp into pixels at the current density.
            assertEquals(Screen.dp(8), list.getChildAt(1).left - list.getChildAt(0).right)
        }
    }
}
