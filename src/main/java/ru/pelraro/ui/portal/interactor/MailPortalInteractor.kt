/*
 * Declares the channels a mail portal screen listens on: auth failures pairing a reauthorization
 * callback with its profile, portal deeplinks, and payload-free internal-navigation signals.
 */
package ru.pelraro.ui.portal.interactor

import android.net.Uri
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.march.channel.DataChannel

interface MailPortalInteractor {
    val authFailureChannel: DataChannel<AuthFailureData>
    val portalDeeplinkChannel: DataChannel<Uri>
    val internalNavigationChannel: DataChannel<Unit>

    data class AuthFailureData(val callback: AccessCallBack, val profile: MailboxProfile)
}
