package ru.pelraro.data.entities

import android.content.Context

/**
 * One entry of the account chooser: the text shown for a mailbox, an alias or a boss account.
 */
interface ArrayAdapterEntity {
    fun getLabel(): String

    /** Whether the account that the entry sends through is signed in. */
    fun isEnabled(context: Context): Boolean
}

/** A mailbox of the user, shown by its login. */
class ProfileArrayAdapterEntity(val profile: MailboxProfile) : ArrayAdapterEntity {
    override fun getLabel(): String = profile.login

    override fun isEnabled(context: Context): Boolean = MailboxProfile.isProfileAuthorized(context, profile.login)
}

/** An alias of an account, shown by the alias address. */
class AliasArrayAdapterEntity(val alias: Alias) : ArrayAdapterEntity {
    override fun getLabel(): String = alias.alias

    override fun isEnabled(context: Context): Boolean = MailboxProfile.isProfileAuthorized(context, alias.account)
}

/** An account the user may send from by a grant, shown by its address. */
class AllowedSendMailAccountsArrayAdapterEntity(
    val model: ru.pelraro.glasha.domain.models.business.BossEmailModel
) : ArrayAdapterEntity {
    override fun getLabel(): String = model.email

    override fun isEnabled(context: Context): Boolean = MailboxProfile.isProfileAuthorized(context, model.account)
}
