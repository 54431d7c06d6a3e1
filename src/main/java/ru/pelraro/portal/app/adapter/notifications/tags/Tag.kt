package ru.pelraro.portal.app.adapter.notifications.tags

import android.content.Context
import org.json.JSONObject

/**
 * A kind of notification of a portal app that the user can switch off on its own. The pusher
 * knows it by [idForPusher].
 */
interface Tag {

    val idForPusher: Int

    /** The title shown beside the tag's switch. */
    fun getTitle(context: Context): String

    /** The tag as stored with the app's push settings. */
    fun convertToJSON(): JSONObject
}
