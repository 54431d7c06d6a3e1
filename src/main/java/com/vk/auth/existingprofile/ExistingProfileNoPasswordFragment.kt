package com.vk.auth.existingprofile

import com.vk.stat.sak.scheme.SchemeStatSak

/** The existing account, signed in to without a password (the confirmed phone is enough). */
internal class ExistingProfileNoPasswordFragment : BaseExistingProfileFragment() {

    override val askPassword: Boolean = false

    override fun getEventScreen(): SchemeStatSak.EventScreen = SchemeStatSak.EventScreen.REGISTRATION_EXISTENT_ACCOUNT_NO_PASSWORD
}
