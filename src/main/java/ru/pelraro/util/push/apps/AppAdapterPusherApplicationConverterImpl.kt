/*
 * Maps adapter app id strings to `PusherApplicationType` values and back. Most ids come from
 * `PortalAppIdProviderImpl`, the address book id is a fixed literal, and the mail and more-tab ids
 * are read from string resources. Both directions use the same ids, so converting a type to an id
 * and back returns the same type, as long as no two ids are equal.
 */
package ru.pelraro.util.push.apps

import android.content.Context

import com.my.mail.R

import ru.pelraro.portal.PortalAppIdProvider
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.util.push.AppAdapterPusherApplicationConverter
import ru.pelraro.util.push.PusherApplicationType

class AppAdapterPusherApplicationConverterImpl(private val context: Context) : AppAdapterPusherApplicationConverter {

    /**
     * A getter rather than a stored value, so the resource is read again on every access.
     */
    private val mailAppId: String
        get() = context.getString(R.string.mail_app_adapter_id)

    private val moreAppId: String
        get() = context.getString(R.string.more_tab_adapter_id)

    override fun convertFromAppId(appId: String): PusherApplicationType? {
        val provider: PortalAppIdProvider = PortalAppIdProviderImpl
        // Branches are tried top to bottom and the first match wins. If two sources returned the
        // same id, the later type would be unreachable, and an unmatched id gives null.
        return when (appId) {
            provider.marusiaAppId -> PusherApplicationType.MARUSIA
            provider.calendarAppId -> PusherApplicationType.CALENDAR
            provider.todoAppId -> PusherApplicationType.TODO
            provider.pulseAppId -> PusherApplicationType.PULSE
            provider.cloudAppId -> PusherApplicationType.CLOUD
            "AddressBook" -> PusherApplicationType.ADDRESS_BOOK
            mailAppId -> PusherApplicationType.MAIL
            moreAppId -> PusherApplicationType.MORE
            else -> null
        }
    }

    override fun convertToAppId(type: PusherApplicationType): String? {
        val provider: PortalAppIdProvider = PortalAppIdProviderImpl
        // The `when` has no `else`, so every `PusherApplicationType` needs a branch here. A null
        // or blank id is turned into null afterwards; for example, an empty resource string yields
        // null.
        return when (type) {
            PusherApplicationType.MARUSIA -> provider.marusiaAppId
            PusherApplicationType.CALENDAR -> provider.calendarAppId
            PusherApplicationType.TODO -> provider.todoAppId
            PusherApplicationType.PULSE -> provider.pulseAppId
            PusherApplicationType.CLOUD -> provider.cloudAppId
            PusherApplicationType.ADDRESS_BOOK -> "AddressBook"
            PusherApplicationType.MAIL -> mailAppId
            PusherApplicationType.MORE -> moreAppId
        }.takeUnless(String?::isNullOrBlank)
    }
}
