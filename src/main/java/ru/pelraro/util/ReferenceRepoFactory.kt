package ru.pelraro.util

import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository
import ru.pelraro.data.cmd.database.MailEntityReferenceRepositoryImpl

/**
 * Makes the repository of mail entity references over a command's daos.
 */
class ReferenceRepoFactory {
    fun create(daoProvider: DatabaseDaoProvider): MailEntityReferenceRepository =
        MailEntityReferenceRepositoryImpl(daoProvider)
}
