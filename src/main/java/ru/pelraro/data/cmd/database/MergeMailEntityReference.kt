/*
 * Merges a chunk of mail entity references for one account folder into the database, then stores
 * the list entities they point to. createDelegate builds a messages merger delegate over the
 * message, content, thread representation, thread and label DAOs. It passes that delegate to the
 * reference merger through a listener. buildResponse runs the base merge, then inserts
 * params.entities and clears entities that no reference points to. A SQLException in either step
 * replaces the merge result with an error response.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.action.ClearUnreferredMailEntitiesDbAction
import ru.pelraro.data.cmd.database.action.InsertMailEntitiesDbAction
import ru.pelraro.data.cmd.database.action.LoadEntitiesInFolderFromReferencesDbAction
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.logic.content.DbEntityReferenceMergeListener
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.util.log.Log
import java.sql.SQLException

class MergeMailEntityReference(context: Context, private val params: Params)
    : MergeChunkToDb<MergeMailEntityReference.Params, MailEntityReference, String>(
        context,
        MailEntityReference::class.java,
        params) {

    /**
     * This is set only when createDelegate runs, which is why getMergeLog checks that it is
     * initialized before reading its events.
     */
    private lateinit var observableMessagesMergerDelegate: ObservableMessagesMergerDelegate

    override fun createDelegate(dao: Dao<MailEntityReference, String>): ContentMerger.ContentMergerDelegate<String, MailEntityReference> {
        val entityReferenceMerger = MailEntityReferenceInFolderMergerQuery(params.account, params.folderId, false)

        val messagesMergerDelegateCreator = MessagesMergerDelegateCreator()
        observableMessagesMergerDelegate = messagesMergerDelegateCreator.createDelegate(
                getDao(MailMessage::class.java),
                getDao(MailMessageContent::class.java),
                getDao(MailThreadRepresentation::class.java),
                getDao(MailThread::class.java),
                getDao(MessageLabel::class.java),
                params.account,
                params.folderId
        )

        // The listener links the reference merge to the messages delegate and to loading folder
        // entities from references, along with the account and the incoming entities.
        return MailEntityReferenceMergerDelegate(
                dao,
                entityReferenceMerger,
                DbEntityReferenceMergeListener(
                        observableMessagesMergerDelegate,
                        LoadEntitiesInFolderFromReferencesDbAction(
                                dataSource,
                                context
                        ),
                        params.account,
                        params.entities
                )
        )
    }

    fun getMergeLog(): List<MergeEvent<MailMessage>> {
        return if (::observableMessagesMergerDelegate.isInitialized) {
            observableMessagesMergerDelegate.events
        } else emptyList()
    }

    override fun buildResponse(dao: Dao<MailEntityReference, String>): AsyncDbHandler.CommonResponse<MailEntityReference, String> {
        val result = super.buildResponse(dao)
        try {
            // On a SQLException here, the result of super.buildResponse is dropped and the caller
            // gets the exception as the response.
            val entitiesInserted = InsertMailEntitiesDbAction(dataSource).insertEntities(params.entities)
            log.d("Inserted ${entitiesInserted} entities")
        } catch (e: SQLException) {
            log.d("Unable to insert entities", e)
            return AsyncDbHandler.CommonResponse(e)
        }

        try {
            // This runs last, so it sees both the merged references and the newly inserted
            // entities when it clears unreferred entities for the account.
            val cleanedItemsCount = ClearUnreferredMailEntitiesDbAction(dataSource).clearUnreferredEntities(params.account, false)
            log.d("Cleaned ${cleanedItemsCount} unreferred entities")
        } catch (e: SQLException) {
            log.e("Unable to clean up unreferred mail entities", e)
            return AsyncDbHandler.CommonResponse(e)
        }

        return result
    }

    /**
     * folderId and entities are kept here for createDelegate and buildResponse. The other values
     * go to the base MergeChunkToDb parameters, with the last two set to null.
     */
    class Params(
            items: List<MailEntityReference>,
            val entities: List<MailListItem<*>>,
            accountName: String,
            val folderId: Long,
            needDeleteTop: Boolean,
            needDeleteBottom: Boolean
    ) : MergeChunkToDb.Params<MailEntityReference>(
            items,
            accountName,
            needDeleteTop,
            needDeleteBottom,
            null,
            null
    )

    private companion object {
        @Deprecated("")
        private val log = Log.getLog(MergeMailEntityReference::class.java)
    }
}
