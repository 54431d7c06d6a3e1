/*
 * Shows and edits one portal app's notification settings. On construction it reads the tags the
 * app offers and the tag ids stored as disabled, marks each tag enabled unless its id is disabled,
 * and sends the tags and the app-wide switch state to the view in one call. Later toggles from the
 * view write straight through: the app-wide switch goes to the shared settings and is then echoed
 * back to the view, while tag toggles only update tag storage.
 */
package ru.pelraro.ui.fragments.settings.notifications.portal

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings
import ru.pelraro.portal.app.adapter.notifications.tags.AppTagsStorage
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PortalAppNotificationsPresenterImpl")
class PortalAppNotificationsPresenterImpl(
        private val view: PortalAppNotificationsPresenter.View,
        private val app: TabAppAdapter,
        private val tagsStorage: AppTagsStorage
) : PortalAppNotificationsPresenter {

    /**
     * Shared settings object taken from Portal.Notifications; enabled state is stored there per
     * app id, not in this presenter.
     */
    private val settings: PortalNotificationsSettings = Portal.Notifications.notificationsSettings

    /**
     * The app id serves as the key for both the settings and the tag storage, so both must be
     * looked up with the same value.
     */
    private val appName: String
        get() = app.appId

    init {
        log.i("Opening notification settings for app $appName")

        val tags = app.tagsProvider.getAvailableTags()
        val disabledTags = tagsStorage.getDisabledTagIds(appName)
        // A tag is checked unless its idForPusher is in the disabled set; disabled ids for tags
        // the provider no longer offers are ignored, and an empty disabled set checks every tag.
        val tagsInfo = tags.map { PortalAppNotificationsPresenter.TagModel(it, !disabledTags.contains(it.idForPusher)) }

        log.i("Showing tags: ${tagsInfo.joinToString()}")

        view.showTags(tagsInfo, isNotificationsEnabled())
    }

    private fun isNotificationsEnabled(): Boolean {
        return settings.isNotificationsEnabled(appName).also {
            log.i("Are notifications enabled for app $appName: $it")
        }
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        log.i("Notifications have been enabled for app $appName: $enabled")

        settings.setNotificationsEnabled(appName, enabled)
        // The view is updated only after the new value is saved.
        view.setNotificationsState(enabled)
    }

    override fun setTagChecked(tag: Tag, isChecked: Boolean) {
        log.i("On tag ${tag.idForPusher} for app $appName checked: $isChecked")

        // Tag changes are not echoed to the view, which is expected to already show the toggled
        // state.
        if (isChecked) {
            tagsStorage.enableTag(appName, tag.idForPusher)
        } else {
            tagsStorage.disableTag(appName, tag.idForPusher)
        }
    }

    companion object {
        private val log = Log.getLog(PortalAppNotificationsPresenterImpl::class.java)
    }
}
