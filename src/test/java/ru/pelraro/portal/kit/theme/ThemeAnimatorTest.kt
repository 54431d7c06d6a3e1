/*
 * Tests how ThemeAnimator stores or sets the status-bar icon for the backdrop, using collaborators
 * built as dynamic proxies. Each StatusBarIconManager call is recorded as its method name and
 * first two arguments. The navigator proxy reports a drawer as added only when its tag equals
 * openDrawer, so a covering drawer can be switched on and off between two setTheme calls. The test
 * expects storeLightIcon while the drawer is open and setLightIcon once it is gone.
 */
package ru.pelraro.portal.kit.theme

import android.app.Application
import androidx.fragment.app.FragmentActivity
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.app.adapter.theme.InternalThemeChangeListener
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.bottomsheet.StatusBarIconManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeAnimatorTest {

    private val iconCalls = mutableListOf<String>()
    private var openDrawer: String? = null

    /**
     * Every call on the proxy goes to answer with the method name and arguments. Proxy passes null
     * args for methods without parameters, so an empty array is used then.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @Test
    fun theBackdropIconStateIsOnlyStoredWhileADrawerCoversTheStatusBar() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // getBackDropState answers 0 and other backdrop methods null. isDrawerAdded reads
        // openDrawer at call time, so the assignments below change what the animator sees. Every
        // InternalAppHost method answers an empty list.
        val animator = ThemeAnimator(
            activity,
            fake<StatusBarIconManager> { name, args -> iconCalls += "$name ${args[0]} ${args[1]}"; null },
            fake<BackDropDelegate> { name, _ -> if (name == "getBackDropState") 0 else null },
            ThemeImageView(activity),
            null,
            false,
            fake<BottomSheetNavigator> { name, args -> name == "isDrawerAdded" && args[0] == openDrawer },
            fake<InternalThemeChangeListener> { _, _ -> null },
            fake<InternalAppHost> { _, _ -> CopyOnWriteArrayList<Any>() }
        )

        openDrawer = "folders_drawer"
        animator.setTheme(DefaultTheme())
        // Clearing openDrawer makes isDrawerAdded false for every tag, so the second setTheme sees
        // no covering drawer.
        openDrawer = null
        animator.setTheme(DefaultTheme())

        assertEquals(listOf("storeLightIcon backdrop false", "setLightIcon backdrop false"), iconCalls)
    }
}
