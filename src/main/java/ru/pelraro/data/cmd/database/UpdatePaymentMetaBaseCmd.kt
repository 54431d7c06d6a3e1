/*
 * Shared base for commands that rewrite a JSON array of payment meta stored as a string on an
 * entity. A subclass loads the entity, passes the stored string to updateMetaArray and saves the
 * returned string. The runtime params type picks the mode. Push params merge fields into the one
 * matching element if canApplyUpdate allows it. Full-array params replace the whole string, and
 * any other params yields an empty string.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.JsonUtils

@LogConfig(logLevel = Level.D, logTag = "UpdatePaymentMetaBaseCmd")
abstract class UpdatePaymentMetaBaseCmd<T> (context: Context, params: Params, entityType: Class<T>)
    : DatabaseCommandBase<UpdatePaymentMetaBaseCmd.Params, T, String>(context, entityType, params){

    protected fun updateMetaArray(sourceMetaArray: String): String {
        val result: String = params.run {
            when (this) {
                is UpdatePaymentMetaBaseCmd.MetaUpdateFromPushParams -> {
                    // In push mode sourceMetaArray must parse as a JSON array, or the JSONArray
                    // constructor throws JSONException.
                    JSONArray(sourceMetaArray).let { metaArray ->
                        val paramsFromPush = this
                        MailPaymentsMetaUtils.findMetaIndex(paramsFromPush.metaType, paramsFromPush.index, metaArray).let { metaIndex ->
                            if (metaIndex != -1) {
                                val paymentMetaObj = metaArray.getJSONObject(metaIndex)
                                if (MailPaymentsMetaUtils.canApplyUpdate(paymentMetaObj, paramsFromPush.updatedFields)) {
                                    // The merge changes paymentMetaObj in place, and that object
                                    // lives inside metaArray, so the toString below includes the
                                    // change.
                                    JsonUtils.merge(paymentMetaObj, paramsFromPush.updatedFields)
                                    log.d("Updating meta from push, updated fields: ${paramsFromPush.updatedFields}")
                                } else {
                                    log.w("Update restricted because of payment status conflict!")
                                }
                            }
                        }
                        metaArray.toString()
                    }
                }
                is UpdatePaymentMetaBaseCmd.FullMetaArrayUpdateParams -> {
                    log.d("Updating full meta array from $sourceMetaArray to $metaJsonArray")
                    // The stored array is discarded and replaced by the new string as is.
                    metaJsonArray
                }
                else -> {
                    // The empty string is returned to the subclass, which stores it in place of
                    // the old array.
                    log.w("Unknown params type!")
                    ""
                }
            }
        }
        return result
    }

    /**
     * Both mode classes are abstract so entity-specific subclasses can add the keys that locate
     * the record.
     */
    abstract class MetaUpdateFromPushParams(val metaType: MailPaymentsMeta.Type, val index: Int, val updatedFields: JSONObject): UpdatePaymentMetaBaseCmd.Params
    abstract class FullMetaArrayUpdateParams(val metaJsonArray: String): UpdatePaymentMetaBaseCmd.Params

    interface Params

    companion object {
        private val log = Log.getLog(UpdatePaymentMetaBaseCmd::class.java)
    }
}
