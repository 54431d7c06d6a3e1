package ru.pelraro.portal.app.adapter.routing

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A link addressed to one portal app ([route] is the app id), with the extras the app reads when
 * it performs it. Parcelable, so it can travel in a notification's intent.
 */
@Parcelize
public class ActionIntent(
    public val route: String,
    public val uri: Uri,
    public val extras: Bundle = Bundle()
) : Parcelable {

    /**
     * Adds a string extra (null is kept as null) and returns this intent, for chaining.
     */
    public fun putExtra(key: String, value: String?): ActionIntent {
        extras.putString(key, value)
        return this
    }

    public companion object {
        @JvmStatic
        public fun create(appId: String, uri: Uri): ActionIntent = ActionIntent(appId, uri)
    }
}
