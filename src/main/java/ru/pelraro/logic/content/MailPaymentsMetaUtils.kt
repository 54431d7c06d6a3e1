package ru.pelraro.logic.content

import org.json.JSONArray
import org.json.JSONException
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

    /**
     * The letter's first payment entry, or null when the letter has none or the entry's kind is
     * unknown. Each field is read under its own name; a missing text field reads as null (the
     * required ones as ""). Malformed JSON throws [JSONException].
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun fromJson(json: String?): MailPaymentsMeta? {
        if (json.isNullOrEmpty()) {
            return null
        }
        val entry = JSONArray(json).optJSONObject(0) ?: return null
        val type = MailPaymentsMeta.Type.fromJsonValue(entry.optString(KEY_TYPE)) ?: return null
        fun text(key: String): String? = if (entry.isNull(key)) null else entry.optString(key)
        val photos = entry.optJSONArray("photos")
        val receipt = entry.optJSONObject("receiptData")
        val receiptData = LinkedHashMap<String, String>()
        receipt?.keys()?.forEach { receiptData[it] = receipt.optString(it) }
        return MailPaymentsMeta(
            type = type,
            skin = entry.optString("skin"),
            show = entry.optBoolean("show"),
            status = MailPaymentsMeta.Status.fromJsonValue(entry.optString(KEY_STATUS)),
            merchantId = entry.optString("merchantId"),
            paymentURL = entry.optString("paymentURL"),
            detailedURL = text("detailedURL"),
            amount = text("amount"),
            receiver = text("receiver"),
            currency = text("currency"),
            description = text("description"),
            address = text("address"),
            remains = text("remains"),
            total = text("total"),
            phone = text("phone"),
            period = text("period"),
            payer = text("payer"),
            previewImage = text("previewImage"),
            linkReceipt = text("linkReceipt"),
            linkReceiptPaid = text("linkReceiptPaid"),
            attachId = text("attachId"),
            provider = text("provider"),
            providerLogo = text("providerLogo"),
            rechargeThreshold = text("rechargeThreshold"),
            amountWithDiscount = text("amountWithDiscount"),
            articleKoapDescription = text("articleKoapDescription"),
            violationPlace = text("violationPlace"),
            CTC = text("CTC"),
            dateDeadline = text("dateDeadline"),
            dateDeadlineDiscount = text("dateDeadlineDiscount"),
            doneDate = text("doneDate"),
            dateViolation = text("dateViolation"),
            photos = if (photos == null) emptyList() else (0 until photos.length()).map { photos.optString(it) },
            latitude = text("latitude"),
            longitude = text("longitude"),
            carNumber = text("carNumber"),
            driverLicense = text("driverLicense"),
            receiptData = receiptData
        )
    }
}
