package com.vk.auth.main

import android.net.Uri
import com.vk.api.sdk.VKHost

/** Why the user is sent to support; [isAuth] marks a user who is not signed in. */
sealed class SupportReason(val isAuth: Boolean) {

    /** The [phone] entered is already bound to another account. */
    class AlreadyUsedPhone(isAuth: Boolean, val phone: String) : SupportReason(isAuth)

    companion object {
        /** The support page for users who are not signed in; built from the current API host. */
        val URI_FOR_NOT_AUTHORIZED: Uri
            get() = Uri.parse("https://${VKHost.getHost()}/support")
    }
}
