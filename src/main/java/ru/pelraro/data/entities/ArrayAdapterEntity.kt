package ru.pelraro.data.entities

/**
 * One entry of the account chooser: the text shown for a mailbox, an alias or a boss account.
 */
interface ArrayAdapterEntity {
    fun getLabel(): String
}

/** A mailbox of the user, shown by its login. */
class ProfileArrayAdapterEntity(val profile: MailboxProfile) : ArrayAdapterEntity {
    override fun getLabel(): String = profile.login
}

/** An alias of an account, shown by the alias address. */
class AliasArrayAdapterEntity(val alias: Alias) : ArrayAdapterEntity {
    override fun getLabel(): String = alias.alias
}

/** An account the user may send from by a grant, shown by its address. */
class AllowedSendMailAccountsArrayAdapterEntity(
    val model: ru.pelraro.glasha.domain.models.business.BossEmailModel
) : ArrayAdapterEntity {
    override fun getLabel(): String = model.email
}
