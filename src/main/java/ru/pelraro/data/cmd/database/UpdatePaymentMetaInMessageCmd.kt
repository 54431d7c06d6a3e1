/*
 * Applies a payment meta update to one mail message. It looks the message up by id and account,
 * passes its stored meta string through updateMetaArray and saves the message. The response is the
 * update's row count, or 0 when no message matches. The two concrete params classes pair either
 * update mode with the message id and account that the lookup needs.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import org.json.JSONObject
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.sql.SQLException

@LogConfig(logLevel = Level.D, logTag = "UpdatePaymentMetaInMessageCmd")
class UpdatePaymentMetaInMessageCmd(context: Context, params: Params) : UpdatePaymentMetaBaseCmd<MailMessage>(context, params, MailMessage::class.java) {
    /**
     * Keeps the narrower Params type so messageId and account can be read without a cast.
     */
    private val params = params

    @Throws(SQLException::class)
    override fun buildResponse(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> = AsyncDbHandler.CommonResponse(with(params) {
        val message = dao.queryBuilder().where()
                .eq("_id", this@UpdatePaymentMetaInMessageCmd.params.messageId)
                .and()
                .eq("account", this@UpdatePaymentMetaInMessageCmd.params.account)
                .queryForFirst()

        if (message != null) {
            // For push updates the stored mailPaymentsMeta must be a JSON array string.
            message.apply { mailPaymentsMeta = updateMetaArray(mailPaymentsMeta) }
                    .let(dao::update)
                    .also { log.d("Updated rows: $it") }
        } else {
            // A missing message is reported as zero updated rows rather than as an error.
            0
        }
    })

    /**
     * Both concrete params classes implement this interface alongside one base mode class, so
     * updateMetaArray can still tell the modes apart.
     */
    interface Params : UpdatePaymentMetaBaseCmd.Params {
        val messageId: String
        val account: String
    }

    class MetaUpdateFromPushParams(override val account: String, override val messageId: String, metaType: MailPaymentsMeta.Type, index: Int, updatedFields: JSONObject)
        : UpdatePaymentMetaBaseCmd.MetaUpdateFromPushParams(metaType, index, updatedFields), Params

    class  FullMetaArrayUpdateParams(override val account: String, override val messageId: String, metaJsonArray: String)
        : UpdatePaymentMetaBaseCmd.FullMetaArrayUpdateParams(metaJsonArray), Params

    companion object {
        private val log = Log.getLog(UpdatePaymentMetaInMessageCmd::class.java);
    }
}
