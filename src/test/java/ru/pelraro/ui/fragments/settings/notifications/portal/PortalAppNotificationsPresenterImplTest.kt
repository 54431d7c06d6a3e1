/*
 * Checks that PortalAppNotificationsPresenterImpl, built for a tab app with two tags, shows both
 * tags to its view with checked flags taken from SharedPrefsAppTagsStorage, and that checking a
 * tag enables it again in that storage. PortalNotificationsSettings is registered in the PortalApp
 * locator as a proxy that answers only isNotificationsEnabled for CalendarApp. The view records
 * every showTags call, so the test can assert the exact list of calls and their arguments.
 */
package ru.pelraro.ui.fragments.settings.notifications.portal

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings
import ru.pelraro.portal.app.adapter.notifications.tags.SharedPrefsAppTagsStorage
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.portal.app.adapter.notifications.tags.TagsProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PortalAppNotificationsPresenterImplTest {

    /**
     * A Tag with the given pusher id, a title built from that id and an empty JSON object.
     */
    private class PlainTag(override val idForPusher: Int) : Tag {
        override fun getTitle(context: Context) = "tag $idForPusher"
        override fun convertToJSON() = JSONObject()
    }

    private val reminders = PlainTag(1)
    private val invitations = PlainTag(2)

    /**
     * A tab app whose tags provider returns reminders and then invitations. The expected model
     * list below keeps that order.
     */
    private val app = object : TabAppAdapter {
        override val appId = "CalendarApp"
        override val iconResource = 1
        override val tagsProvider = TagsProvider { listOf(reminders, invitations) }
        override fun createFragment() = Fragment()
        override fun registerFeatures(context: Context, featureRegistrar: FeatureRegistrar) {}
    }

    @Test
    fun theAppsTagsAreShownCheckedUnlessTheUserSwitchedThemOff() {
        // Any call other than isNotificationsEnabled for CalendarApp throws
        // UnsupportedOperationException with the method's name, so the test fails if the presenter
        // asks the settings anything else.
        val settings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PortalNotificationsSettings::class.java)) { _, method, args ->
            if (method.name == "isNotificationsEnabled" && args[0] == "CalendarApp") true else throw UnsupportedOperationException(method.name)
        } as PortalNotificationsSettings
        Portal.getLocator("PortalApp").register(PortalNotificationsSettings::class.java, settings)
        val storage = SharedPrefsAppTagsStorage(RuntimeEnvironment.getApplication())
        // Invitations starts out disabled for CalendarApp, so its model is expected to be
        // unchecked.
        storage.disableTag("CalendarApp", invitations.idForPusher)
        val shown = mutableListOf<Pair<List<PortalAppNotificationsPresenter.TagModel>, Boolean>>()
        val view = object : PortalAppNotificationsPresenter.View {
            override fun showTags(tags: List<PortalAppNotificationsPresenter.TagModel>, areNotificationsEnabled: Boolean) {
                shown += tags to areNotificationsEnabled
            }
            override fun setNotificationsState(enable: Boolean) {}
        }

        // After construction and setTagChecked, the view must have had exactly one showTags call.
        // In it reminders is checked, invitations is unchecked as the storage held it, and
        // notifications are enabled.
        val presenter = PortalAppNotificationsPresenterImpl(view, app, storage)
        presenter.setTagChecked(invitations, true)

        assertEquals(
            listOf(listOf(
                PortalAppNotificationsPresenter.TagModel(reminders, true),
                PortalAppNotificationsPresenter.TagModel(invitations, false)
            ) to true),
            shown
        )
        // setTagChecked(invitations, true) must remove invitations' id from the disabled set,
        // which leaves it empty.
        assertEquals(emptySet<Int>(), storage.getDisabledTagIds("CalendarApp"))
    }
}
