package ru.pelraro.portal.app.adapter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.notifications.config.NotificationsConfig
import ru.pelraro.portal.app.adapter.notifications.tags.TagsProvider

/**
 * A portal app shown in its own tab of the portal's bottom bar.
 */
interface TabAppAdapter : AppAdapter {

    /** The tab's icon. */
    @get:DrawableRes
    val iconResource: Int

    /** The tab's name; 0 for a tab shown with its icon only. */
    @get:StringRes
    val nameRes: Int
        get() = 0

    /** The tab's place among the tabs, lower first. */
    val sortOrder: Int
        get() = 0

    /** The state the tab's fragment is brought down to while another tab is shown. */
    val hiddenAppLifecycleState: HiddenAppLifecycleState
        get() = HiddenAppLifecycleState.CREATED

    /** The link authorities that this app handles in [onHandleUri]. */
    val handledAuthorities: Set<String>
        get() = emptySet()

    /** The app's notification channels; none by default. */
    val notificationsConfig: NotificationsConfig
        get() = NotificationsConfig(emptyList())

    /** The app's notification tags; none by default. */
    val tagsProvider: TagsProvider
        get() = TagsProvider { emptyList() }

    /** A new fragment of the tab's screen. */
    fun createFragment(): Fragment

    override val fragment: Fragment
        get() = createFragment()

    fun isAvailable(): Boolean = true

    /** Whether the tab's content is laid out under the bottom bar rather than above it. */
    fun shouldShowUnderBottomBar(): Boolean = false

    /** Called when the tab is added to the portal. */
    fun register() {}

    /** Called when the tab is removed from the portal. */
    fun unregister() {}
}
