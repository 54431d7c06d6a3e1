package com.vk.auth.existingprofile

import com.vk.stat.sak.scheme.SchemeStatSak

/** The existing account, signed in to with its password. */
internal class ExistingProfileNeedPasswordFragment : BaseExistingProfileFragment() {

    override val askPassword: Boolean = true

    override fun getEventScreen(): SchemeStatSak.EventScreen = SchemeStatSak.EventScreen.REGISTRATION_EXISTENT_ACCOUNT
}
