package ru.pelraro.ui.addressbook.base

import androidx.annotation.DrawableRes
import com.my.mail.R
import ru.pelraro.ui.addressbook.model.LastSeenClient

/**
 * The icon of the client a contact was last seen in (web mail or mobile app); 0, no icon, when
 * the client is unknown.
 */
class LastSeenViewHelper {

    @DrawableRes
    fun getIconRes(client: LastSeenClient?): Int = when (client) {
        LastSeenClient.WEB -> R.drawable.ic_last_seen_web
        LastSeenClient.MOBILE -> R.drawable.ic_last_seen_mobile
        null -> 0
    }
}
