/*
 * Replaces every stored alias of one account with a given list. It deletes the rows whose account
 * equals login, then inserts each alias and logs each step. The response carries the list size; an
 * empty list just clears the account's aliases.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.Alias
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.sql.SQLException

@LogConfig(logLevel = Level.D, logTag = "UpdateAliasesInDb")
class UpdateAliasesInDb(context: Context, params: Params) : DatabaseCommandBase<UpdateAliasesInDb.Params, Alias, Long>(context, Alias::class.java, params) {

    @Throws(SQLException::class)
    override fun buildResponse(dao: Dao<Alias, Long>): AsyncDbHandler.CommonResponse<Alias, Long> = AsyncDbHandler.CommonResponse(with(params) {
        aliasesForProfile.let {
            log.d("Trying to update aliases for $login, input data: ${it.toTypedArray().contentToString()}")
            val builder = dao.deleteBuilder()
            builder.where().eq("account", login)
            // builder.delete() runs inside this message template, so removing the log line would
            // also remove the deletion.
            log.d("Deleted ${builder.delete()} rows, inserting new ones...")
            it.forEach {
                // Aliases are inserted as given; their account must equal login for a later call
                // to delete them.
                dao.create(it)
                log.d("Inserted alias: ${it.alias}")
            }
            log.d("All aliases have been successfully inserted")
            it.size
        }
    })

    companion object {
        private val log = Log.getLog(UpdateAliasesInDb::class.java)
    }

    data class Params(val login: String, val aliasesForProfile: List<Alias>)
}
