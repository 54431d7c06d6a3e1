package com.vk.superapp.api.dto.app

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * Мини-приложение или HTML5-игра платформы, как их описывает ответ API.
 */
data class WebApiApplication(
    val id: Long,
    val title: String,
    val webViewUrl: String?,
    /** "html5_game" for games, "mini_app" for mini apps; other values are neither. */
    val type: String?,
    val authorOwnerId: Long?,
    val trackCode: String?,
    val loaderIcon: String?,
    val backgroundLoaderColor: Int?,
    val splashScreen: WebAppSplashScreen?,
    val isFavorite: Boolean,
    /** Set to true once an install request succeeds. */
    var installed: Boolean,
    val isNotificationsEnabled: Boolean,
    /** The app's icon in the sizes the answer lists. */
    val icon: WebPhoto = WebPhoto(WebImage(emptyList())),
    /** Whether the app can be put on the user's profile (the action menu's profile item). */
    val profileButtonAvailable: Boolean = false,
    /** Whether the app's button is already on the user's profile. */
    val isButtonAddedToProfile: Boolean = false,
    /** Whether the app shows its own install screen (then no notifications popup follows the install). */
    val hasInstallScreen: Boolean = false,
    /** The community the app was opened for; 0 when none. */
    val communityId: Long = 0L,
    /** Whether the user recommends the app; null when the answer does not tell. */
    val isRecommended: Boolean? = null,
    /** Whether the user lets the app show badges; null when the answer does not tell. The catalog updates it in place. */
    var isBadgesAllowed: Boolean? = null
) : Serializer.StreamParcelableAdapter() {

    val isHtmlGame: Boolean get() = type == TYPE_HTML_GAME

    val isMiniApp: Boolean get() = type == TYPE_MINI_APP

    /** Written in the order CREATOR reads. */
    override fun serializeTo(s: Serializer) {
        s.writeLong(id)
        s.writeString(title)
        s.writeString(webViewUrl)
        s.writeString(type)
        s.writeLongOpt(authorOwnerId)
        s.writeString(trackCode)
        s.writeString(loaderIcon)
        s.writeIntOpt(backgroundLoaderColor)
        s.writeParcelable(splashScreen)
        s.writeBoolean(isFavorite)
        s.writeBoolean(installed)
        s.writeBoolean(isNotificationsEnabled)
        s.writeParcelable(icon)
        s.writeBoolean(profileButtonAvailable)
        s.writeBoolean(isButtonAddedToProfile)
        s.writeBoolean(hasInstallScreen)
        s.writeLong(communityId)
        s.writeBoolean(isRecommended != null)
        isRecommended?.let { s.writeBoolean(it) }
        s.writeBoolean(isBadgesAllowed != null)
        isBadgesAllowed?.let { s.writeBoolean(it) }
    }

    companion object CREATOR : Serializer.Creator<WebApiApplication> {
        const val TYPE_HTML_GAME = "html5_game"
        const val TYPE_MINI_APP = "mini_app"

        override fun createFromSerializer(s: Serializer) = WebApiApplication(
            id = s.readLong(),
            title = s.readString() ?: "",
            webViewUrl = s.readString(),
            type = s.readString(),
            authorOwnerId = s.readLongOpt(),
            trackCode = s.readString(),
            loaderIcon = s.readString(),
            backgroundLoaderColor = s.readIntOpt(),
            splashScreen = s.readParcelable(WebAppSplashScreen::class.java.classLoader),
            isFavorite = s.readBoolean(),
            installed = s.readBoolean(),
            isNotificationsEnabled = s.readBoolean(),
            icon = s.readParcelable(WebPhoto::class.java.classLoader)!!,
            profileButtonAvailable = s.readBoolean(),
            isButtonAddedToProfile = s.readBoolean(),
            hasInstallScreen = s.readBoolean(),
            communityId = s.readLong(),
            isRecommended = if (s.readBoolean()) s.readBoolean() else null,
            isBadgesAllowed = if (s.readBoolean()) s.readBoolean() else null
        )

        override fun newArray(size: Int): Array<WebApiApplication?> = arrayOfNulls(size)

        /**
         * A missing "id" throws; other absent keys give null, an empty title or false. The
         * loader background is a "#rrggbb" string in "background_loader_color".
         */
        fun parse(json: JSONObject) = WebApiApplication(
            id = json.getLong("id"),
            title = json.optString("title"),
            webViewUrl = json.optString("webview_url").ifEmpty { null },
            type = json.optString("type").ifEmpty { null },
            authorOwnerId = if (json.has("author_owner_id")) json.optLong("author_owner_id") else null,
            trackCode = json.optString("track_code").ifEmpty { null },
            loaderIcon = json.optString("loader_icon").ifEmpty { null },
            backgroundLoaderColor = json.optString("background_loader_color").ifEmpty { null }
                ?.let { android.graphics.Color.parseColor(if (it.startsWith("#")) it else "#$it") },
            splashScreen = json.optJSONObject("splash_screen")?.let { WebAppSplashScreen.parse(it) },
            isFavorite = json.optBoolean("is_favorite"),
            installed = json.optBoolean("is_installed"),
            isNotificationsEnabled = json.optBoolean("are_notifications_enabled"),
            icon = WebPhoto(WebImage.parse("icon_", json)),
            profileButtonAvailable = json.optBoolean("profile_button_available"),
            isButtonAddedToProfile = json.optBoolean("is_button_added_to_profile"),
            hasInstallScreen = json.optBoolean("has_install_screen"),
            communityId = json.optLong("community_id"),
            isRecommended = if (json.has("is_recommended")) json.optBoolean("is_recommended") else null,
            isBadgesAllowed = if (json.has("are_badges_allowed")) json.optBoolean("are_badges_allowed") else null
        )
    }
}
