package ru.pelraro.util.push

import java.io.Serializable
import org.json.JSONObject
import ru.pelraro.data.cmd.database.UpdatePaymentMetaInMessageCmd
import ru.pelraro.logic.content.MailPaymentsMeta

/**
 * A push with new fields of one payment of a letter (its type and index among the letter's
 * payments); the fields travel as JSON text so the message can be passed to a worker.
 */
data class UpdatePaymentMetaPushMessage(
    val account: String,
    val messageId: String,
    val metaType: MailPaymentsMeta.Type,
    val index: Int,
    val updatedFields: String
) : Serializable {

    fun toCommandParams(): UpdatePaymentMetaInMessageCmd.Params =
        UpdatePaymentMetaInMessageCmd.MetaUpdateFromPushParams(
            account, messageId, metaType, index, JSONObject(updatedFields)
        )

    companion object {
        private const val serialVersionUID = 1L
    }
}
