package ru.pelraro.logic.content

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the payment entries that a letter keeps as a JSON array (each entry names its kind in
 * "@type" and the payment's state in "status").
 */
object MailPaymentsMetaUtils {

    private const val KEY_TYPE = "@type"
    private const val KEY_STATUS = "status"

    /**
     * The position in the array of the index-th entry (from 0) of the given kind, or -1 when the
     * letter has fewer entries of that kind.
     */
    @JvmStatic
    fun findMetaIndex(type: MailPaymentsMeta.Type, index: Int, metaArray: JSONArray): Int {
        var found = 0
        for (position in 0 until metaArray.length()) {
            val entry = metaArray.optJSONObject(position) ?: continue
            if (MailPaymentsMeta.Type.fromJsonValue(entry.optString(KEY_TYPE)) == type) {
                if (found == index) {
                    return position
                }
                found++
            }
        }
        return -1
    }

    /**
     * An update may not take a payment that has succeeded back to another status; any other
     * update applies.
     */
    @JvmStatic
    fun canApplyUpdate(paymentMeta: JSONObject, updatedFields: JSONObject): Boolean {
        if (!updatedFields.has(KEY_STATUS)) {
            return true
        }
        val current = MailPaymentsMeta.Status.fromJsonValue(paymentMeta.optString(KEY_STATUS))
        val updated = MailPaymentsMeta.Status.fromJsonValue(updatedFields.optString(KEY_STATUS))
        return current != MailPaymentsMeta.Status.SUCCESS || updated == MailPaymentsMeta.Status.SUCCESS
    }
}
