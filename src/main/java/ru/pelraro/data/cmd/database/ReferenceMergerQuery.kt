package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.Where
import ru.pelraro.logic.content.MailEntityReference

/**
 * Which stored references a merge covers (the condition on mail_entity_reference) and in which
 * order their sort tokens run.
 */
interface ReferenceMergerQuery {

    fun isSortAscending(): Boolean

    fun buildWhere(dao: Dao<MailEntityReference, String>): Where<MailEntityReference, String>
}
