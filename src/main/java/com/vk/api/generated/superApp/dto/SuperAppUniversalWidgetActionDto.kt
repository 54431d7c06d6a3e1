/*
 * Models what a tap on a widget element does as a sealed hierarchy of nine action subclasses, so a
 * when expression over it must cover all nine or have an else branch. Each subclass names its wire
 * keys with SerializedName and becomes Parcelable through Parcelize. None holds a field naming its
 * own kind, so the subclass a JSON object becomes is not chosen by these classes. VkInternal and
 * OpenNativeApp nest another action as fallbackAction, which makes the type recursive: a fallback
 * may itself carry a fallback, as deep as the data goes.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * What a tap on a universal widget does; each kind says what it opens, sends or calls.
 * [accessibilityLabel] is read out instead of the element's text.
 */
sealed class SuperAppUniversalWidgetActionDto : Parcelable {

    /**
     * Each subclass overrides this from its own accessibility_label key, with null as the default.
     * A caller can read the label from any action without first checking its kind.
     */
    abstract val accessibilityLabel: String?

    /** Opens the mini app of [appLaunchParams]. */
    @Parcelize
    data class SuperAppUniversalWidgetActionOpenAppDto(
        @SerializedName("app_launch_params")
        val appLaunchParams: AppLaunchParamsDto,
        @SerializedName("accessibility_label")
        override val accessibilityLabel: String? = null
    ) : SuperAppUniversalWidgetActionDto()

    /**
     * Not an action itself, only the parameters OpenApp carries. [appId] is required, while
     * [webviewUrl] is optional and stays null when its key is absent.
     */
    @Parcelize
    data class AppLaunchParamsDto(
        @SerializedName("app_id")
        val appId: Long,
        @SerializedName("webview_url")
        val webviewUrl: String? = null
    ) : Parcelable

    /**
     * Opens [url]. Like OpenApp, it has no fallback action, so [url] is its only target.
     */
    @Parcelize
    data class SuperAppUniversalWidgetActionOpenUrlDto(
        @SerializedName("url")
        val url: String,
        @SerializedName("accessibility_label")
        override val accessibilityLabel: String? = null
    ) : SuperAppUniversalWidgetActionDto()

    /** Sends [payload] (JSON text) back to the widget's owner. */
    @Parcelize
    data class SuperAppUniversalWidgetActionCallbackDto(
        @SerializedName("payload")
        val payload: String,
        @SerializedName("accessibility_label")
        override val accessibilityLabel: String? = null
    ) : SuperAppUniversalWidgetActionDto()

    /** Asks the user for [neededPermissions]. */
    @Parcelize
    data class SuperAppUniversalWidgetActionGrantAccessDto(
        @SerializedName("needed_permissions")
        val neededPermissions: List<NeededPermissionsDto>,
        @SerializedName("accessibility_label")
        override val accessibilityLabel: String? = null
    ) : SuperAppUniversalWidgetActionDto() {

        /**
         * Lists the permissions a GrantAccess action can ask for, and only location is known. Any
         * other string in needed_permissions matches no constant and becomes a null element in the
         * list.
         */
        enum class NeededPermissionsDto(val value: String) {
            /**
             * LOCATION.value and its SerializedName hold the same string. Changing one without the
             * other would make parsing and toString disagree.
             */
            @SerializedName("location")
            LOCATION("location");

            /**
             * Returns the wire string instead of the constant name. For example,
             * listOf(LOCATION).joinToString() gives "location", not "LOCATION".
             */
            override fun toString(): String = value
        }
    }

    /** An action of the client itself ([payload]), or [fallbackAction] where it has none. */
    @Parcelize
    data class SuperAppUniversalWidgetActionVkInternalDto(
        @SerializedName("payload")
        val payload: SuperAppUniversalWidgetInternalActionDto? = null,
        @SerializedName("fallback_action")
        val fallbackAction: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("accessibility_label")
        override val accessibilityLabel: String? = null
    ) : SuperAppUniversalWidgetActionDto()

    /** Opens the installed application [packageName] at [deepLink]. */
    @Parcelize
    data class SuperAppUniversalWidgetActionOpenNativeAppDto(
        @SerializedName("deep_link")
        val deepLink: String,
        @SerializedName("package_name")
        val packageName: String,
        @SerializedName("fallback_action")
        val fallbackAction: SuperAppUniversalWidgetActionDto? = null,
        @SerializedName("accessibility_label")
        override val accessibilityLabel: String? = null
    ) : SuperAppUniversalWidgetActionDto()

    /** Sends [message] to the chat [peerId]. */
    @Parcelize
    data class SuperAppUniversalWidgetActionSendMessageDto(
        @SerializedName("peer_id")
        val peerId: Long,
        @SerializedName("message")
        val message: MessageDto,
        @SerializedName("accessibility_label")
        override val accessibilityLabel: String? = null
    ) : SuperAppUniversalWidgetActionDto() {

        @Parcelize
        data class MessageDto(
            @SerializedName("text")
            val text: String? = null,
            @SerializedName("payload")
            val payload: String? = null,
            @SerializedName("show_confirmation")
            val showConfirmation: Boolean? = null
        ) : Parcelable
    }

    /** Calls [peerId]. */
    @Parcelize
    data class SuperAppUniversalWidgetActionCallDto(
        @SerializedName("peer_id")
        val peerId: Long,
        @SerializedName("accessibility_label")
        override val accessibilityLabel: String? = null
    ) : SuperAppUniversalWidgetActionDto()

    /** Shares the widget itself. */
    @Parcelize
    data class SuperAppUniversalWidgetActionShareMeDto(
        @SerializedName("accessibility_label")
        override val accessibilityLabel: String? = null
    ) : SuperAppUniversalWidgetActionDto()
}
