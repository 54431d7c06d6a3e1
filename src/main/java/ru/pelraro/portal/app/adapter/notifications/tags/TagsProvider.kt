package ru.pelraro.portal.app.adapter.notifications.tags

/**
 * The notification tags a portal app offers, each of which the user can switch off on its own.
 */
fun interface TagsProvider {

    fun getAvailableTags(): List<Tag>
}
