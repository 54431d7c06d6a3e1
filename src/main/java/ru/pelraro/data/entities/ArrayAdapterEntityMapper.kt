/*
 * Wraps each profile, alias or boss email model in its matching array adapter entity, one output
 * per input and in the same order. An empty list gives an empty list.
 */
package ru.pelraro.data.entities

import ru.pelraro.glasha.domain.models.business.BossEmailModel

object ArrayAdapterEntityMapper {

    @JvmStatic
    fun mapProfiles(data: List<MailboxProfile>): List<ProfileArrayAdapterEntity> {
        return data.map { ProfileArrayAdapterEntity(it) }
    }

    @JvmStatic
    fun mapAliases(data: List<Alias>): List<AliasArrayAdapterEntity> {
        return data.map { AliasArrayAdapterEntity(it) }
    }

    @JvmStatic
    fun mapAllowedToSendAccounts(data: List<BossEmailModel>): List<AllowedSendMailAccountsArrayAdapterEntity> {
        return data.map { AllowedSendMailAccountsArrayAdapterEntity(it) }
    }
}
