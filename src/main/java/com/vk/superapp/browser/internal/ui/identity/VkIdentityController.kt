package com.vk.superapp.browser.internal.ui.identity

import androidx.fragment.app.Fragment

/** Opens the screens of the user's identity card for a mini app, on behalf of [fragment]. */
abstract class VkIdentityController(protected val fragment: Fragment) {

    /** The card's items of the types the app asks for, to choose which to share. */
    abstract fun openIdentityList(identityContext: WebIdentityContext)

    /** A new item of [type] for the card. */
    abstract fun openIdentityEdit(identityContext: WebIdentityContext, type: String)

    /** The user allowed ([isAllow]) or refused the app [appId] the items of [accessList]. */
    abstract fun cardAccessStat(isAllow: Boolean, accessList: List<String>, appId: Long)
}
