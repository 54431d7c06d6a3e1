package ru.pelraro.portal.app.adapter.notifications.tags

/**
 * Keeps, per app, the pusher ids of the notification tags that the user switched off; a tag not
 * stored counts as switched on.
 */
interface AppTagsStorage {

    fun getDisabledTagIds(appId: String): Set<Int>

    fun enableTag(appId: String, tagId: Int)

    fun disableTag(appId: String, tagId: Int)
}
