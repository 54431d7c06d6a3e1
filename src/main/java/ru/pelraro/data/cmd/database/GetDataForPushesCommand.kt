package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.config.PushConfigurationType
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.util.push.Entity
import ru.pelraro.util.push.NewMailPush

/**
 * Looks up the folder of each push's letter in the profile and answers, as the response's object,
 * the pushes in their order as [Entity.NotificationData]; a push whose folder is not stored gets
 * a null folder.
 */
class GetDataForPushesCommand(
    private val pushTypes: List<PushConfigurationType>,
    context: Context,
    params: Params
) : DatabaseCommandBase<GetDataForPushesCommand.Params, MailBoxFolder, Int>(context, MailBoxFolder::class.java, params) {

    override fun buildResponse(dao: Dao<MailBoxFolder, Int>): AsyncDbHandler.CommonResponse<MailBoxFolder, Int> {
        val folders = HashMap<Long, MailBoxFolder?>()
        val data = params.pushes.map { push ->
            val folder = folders.getOrPut(push.folderId) {
                dao.queryBuilder().where()
                    .eq(MailBoxFolder.COL_NAME_ACCOUNT, params.profile)
                    .and().eq(MailBoxFolder.COL_NAME_ID, push.folderId)
                    .queryForFirst()
            }
            Entity.NotificationData(push, folder)
        }
        return AsyncDbHandler.CommonResponse(data as Any)
    }

    class Params(val pushes: List<NewMailPush>, val profile: String)
}
