/*
 * Contract for the portal app notifications screen: the presenter takes tag checks and the on/off
 * switch, and its View shows the tags and the notification state.
 */
package ru.pelraro.ui.fragments.settings.notifications.portal

import ru.pelraro.portal.app.adapter.notifications.tags.Tag

interface PortalAppNotificationsPresenter {

    interface View {
        fun showTags(tags: List<TagModel>, areNotificationsEnabled: Boolean)
        fun setNotificationsState(enable: Boolean)
    }

    fun setTagChecked(tag: Tag, isChecked: Boolean)

    fun setNotificationsEnabled(enabled: Boolean)

    data class TagModel(val tag: Tag, val isChecked: Boolean)
}
