/*
 * Returns the account's folders that hold at least one message whose changes mask has a requested
 * bit set. It also appends a placeholder folder with id -1 when such messages are stored under
 * folder id -1. buildResponse runs one folder query with an EXISTS subquery over mail_message,
 * correlated by folder id. It then runs hasOrphanedMessages as a separate query to decide on the
 * placeholder.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.field.SqlType
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import java.sql.SQLException

class SelectFoldersWithFlagCommand(context: Context, params: Params) : DatabaseCommandBase<SelectFoldersWithFlagCommand.Params, MailBoxFolder, Long>(context, MailBoxFolder::class.java, params) {

    // Pseudo folder for messages stored with folder id -1
    private fun createPlaceholderFolder(): MailBoxFolder = MailBoxFolder().apply {
        // Uses the same -1 folder id that hasOrphanedMessages searches for.
        id = -1L
        accountName = params.account
    }

    /**
     * Checks for any message of this account stored with folder id -1 whose changes mask has the
     * requested bit set.
     */
    @Throws(SQLException::class)
    private fun hasOrphanedMessages(): Boolean =
            getDao(MailMessage::class.java).let { messages ->
                messages.queryBuilder()
                        .where()
                        .eq("mFolder", -1L)
                        .and().eq("account", params.account)
                        .and().raw("(mail_message.changes & (1 << ?)) != 0", SelectArg(SqlType.INTEGER, params.changesBitmask))
                        .queryForFirst()
            } != null


    @Throws(SQLException::class)
    override fun buildResponse(dao: Dao<MailBoxFolder, Long>): AsyncDbHandler.CommonResponse<MailBoxFolder, Long> = AsyncDbHandler.CommonResponse(with(params) {
        // Message has the given bit set in its changes mask
        val changesCondition = String.format("(%s.%s & (1 << %s)) != 0", "mail_message", "changes", changesBitmask)
        // This ties each subquery row to the outer folder row; without it EXISTS would hold for
        // every folder once any message matched.
        val foldersCondition = String.format("%s.%s = %s.%s", "folder", "_id", "mail_message", "mFolder")

        // The builder itself is handed to exists() and embedded as a subquery. With changesBitmask
        // 3 it keeps messages whose changes & 8 is non-zero.
        val messagesSubQuery = getDao(MailMessage::class.java).queryBuilder().apply {
            where().eq("account", account).and().raw(changesCondition).and().raw(foldersCondition).prepare()
        }

        dao.queryBuilder().where().eq("account", account).and().exists(messagesSubQuery).query().let {
            if (this@SelectFoldersWithFlagCommand.hasOrphanedMessages()) {
                // The query result is copied into an ArrayList so the placeholder can be appended
                // as the last element.
                ArrayList(it).also { it.add(createPlaceholderFolder()) }
            } else {
                it
            }
        }
    })

    /**
     * changesBitmask is a bit position, not a mask, since both queries shift 1 by it.
     */
    data class Params(val account: String?, val changesBitmask: Int)

    companion object
}
