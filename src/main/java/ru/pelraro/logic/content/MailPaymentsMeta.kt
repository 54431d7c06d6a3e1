/*
 * Holds one payment record's metadata as read-only properties. Two enums map the type and status
 * to and from fixed lowercase or camel-case strings through toJsonValue and fromJsonValue. The
 * class is not a data class, so equals, hashCode and toString are written out by hand and cover
 * every constructor property in the same order. Any new property must be added to all three
 * methods to keep equality, hashing and printing in step.
 */
package ru.pelraro.logic.content

/**
 * Only type, skin, show, status, merchantId, paymentURL, photos and receiptData are non-null.
 * Amounts, dates and coordinates are all kept as raw strings, so no number or date parsing happens
 * here.
 */
class MailPaymentsMeta(
    val type: Type,
    val skin: String,
    val show: Boolean,
    val status: Status,
    val merchantId: String,
    val paymentURL: String,
    val detailedURL: String?,
    val amount: String?,
    val receiver: String?,
    val currency: String?,
    val description: String?,
    val address: String?,
    val remains: String?,
    val total: String?,
    val phone: String?,
    val period: String?,
    val payer: String?,
    val previewImage: String?,
    val linkReceipt: String?,
    val linkReceiptPaid: String?,
    val attachId: String?,
    val provider: String?,
    val providerLogo: String?,
    val rechargeThreshold: String?,
    val amountWithDiscount: String?,
    val articleKoapDescription: String?,
    val violationPlace: String?,
    val CTC: String?,
    val dateDeadline: String?,
    val dateDeadlineDiscount: String?,
    val doneDate: String?,
    val dateViolation: String?,
    val photos: List<String>,
    val latitude: String?,
    val longitude: String?,
    val carNumber: String?,
    val driverLicense: String?,
    val receiptData: LinkedHashMap<String, String>
    ) {

    /**
     * Each kind of payment has one fixed string form, and lookups use that form.
     */
    enum class Type {
        MAILRU_BILL,
        ORDER,
        INVOICE;

        /**
         * The `when` has no else branch, so adding a constant without a string here is a compile
         * error.
         */
        fun toJsonValue(): String = when(this) {
            MAILRU_BILL -> "MailRuBill"
            ORDER -> "Order"
            INVOICE -> "Invoice"
        }

        companion object {
            @JvmStatic
            fun fromJsonValue(jsonValue: String): Type? {
                // Comparison ignores case, so "invoice" or "INVOICE" both resolve to INVOICE. The
                // first match in declaration order wins.
                values().forEach {
                    if (it.toJsonValue().equals(jsonValue, ignoreCase = true)) return it
                }
                return null
            }
        }
    }

    /**
     * Unlike Type, lookup here never returns null.
     */
    enum class Status {
        DEFAULT,
        SUCCESS,
        AWAITING,
        ERROR;

        /**
         * These strings are also what fromJsonValue matches against, so changing one changes which
         * input strings are accepted.
         */
        fun toJsonValue(): String = when(this) {
            DEFAULT -> "default"
            SUCCESS -> "success"
            AWAITING -> "awaiting"
            ERROR -> "error"
        }

        companion object {
            // Unknown values fall back to DEFAULT
            @JvmStatic
            fun fromJsonValue(jsonValue: String): Status {
                // Case-insensitive, so "Success" gives SUCCESS. An input like "paid" matches
                // nothing and reaches the fallback below.
                values().forEach {
                    if (it.toJsonValue().equals(jsonValue, ignoreCase = true)) return it
                }
                return DEFAULT
            }
        }
    }

    /**
     * Identity short-circuits first. Any object that is not a MailPaymentsMeta is unequal. After
     * that, every property must match for the two objects to be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MailPaymentsMeta) return false

        if (type != other.type) return false
        if (skin != other.skin) return false
        if (show != other.show) return false
        if (status != other.status) return false
        if (merchantId != other.merchantId) return false
        if (paymentURL != other.paymentURL) return false
        if (detailedURL != other.detailedURL) return false
        if (amount != other.amount) return false
        if (receiver != other.receiver) return false
        if (currency != other.currency) return false
        if (description != other.description) return false
        if (address != other.address) return false
        if (remains != other.remains) return false
        if (total != other.total) return false
        if (phone != other.phone) return false
        if (period != other.period) return false
        if (payer != other.payer) return false
        if (previewImage != other.previewImage) return false
        if (linkReceipt != other.linkReceipt) return false
        if (linkReceiptPaid != other.linkReceiptPaid) return false
        if (attachId != other.attachId) return false
        if (provider != other.provider) return false
        if (providerLogo != other.providerLogo) return false
        if (rechargeThreshold != other.rechargeThreshold) return false
        if (amountWithDiscount != other.amountWithDiscount) return false
        if (articleKoapDescription != other.articleKoapDescription) return false
        if (violationPlace != other.violationPlace) return false
        if (CTC != other.CTC) return false
        if (dateDeadline != other.dateDeadline) return false
        if (dateDeadlineDiscount != other.dateDeadlineDiscount) return false
        if (doneDate != other.doneDate) return false
        if (dateViolation != other.dateViolation) return false
        // List equality is element by element and order matters, so the same photos in a different
        // order make the objects unequal.
        if (photos != other.photos) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (carNumber != other.carNumber) return false
        if (driverLicense != other.driverLicense) return false

        // Map equality compares entries and ignores insertion order, so two receiptData maps with
        // the same pairs in different orders are equal.
        return receiptData == other.receiptData
    }

    /**
     * Folds every property into one Int with the usual multiply-by-31 step, using the same
     * property set as equals so that equal objects hash equally. Int overflow wraps around
     * silently, which is fine for a hash.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + skin.hashCode()
        // A Boolean adds 1 or 0. For example, if result is 10 before this line, it becomes 311
        // when show is true and 310 when false.
        result = 31 * result + (if (show) 1 else 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + merchantId.hashCode()
        result = 31 * result + paymentURL.hashCode()
        // A null nullable property adds 0. A null and a non-null value whose hash is 0 would
        // therefore contribute the same amount.
        result = 31 * result + (detailedURL?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (receiver?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (remains?.hashCode() ?: 0)
        result = 31 * result + (total?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (period?.hashCode() ?: 0)
        result = 31 * result + (payer?.hashCode() ?: 0)
        result = 31 * result + (previewImage?.hashCode() ?: 0)
        result = 31 * result + (linkReceipt?.hashCode() ?: 0)
        result = 31 * result + (linkReceiptPaid?.hashCode() ?: 0)
        result = 31 * result + (attachId?.hashCode() ?: 0)
        result = 31 * result + (provider?.hashCode() ?: 0)
        result = 31 * result + (providerLogo?.hashCode() ?: 0)
        result = 31 * result + (rechargeThreshold?.hashCode() ?: 0)
        result = 31 * result + (amountWithDiscount?.hashCode() ?: 0)
        result = 31 * result + (articleKoapDescription?.hashCode() ?: 0)
        result = 31 * result + (violationPlace?.hashCode() ?: 0)
        result = 31 * result + (CTC?.hashCode() ?: 0)
        result = 31 * result + (dateDeadline?.hashCode() ?: 0)
        result = 31 * result + (dateDeadlineDiscount?.hashCode() ?: 0)
        result = 31 * result + (doneDate?.hashCode() ?: 0)
        result = 31 * result + (dateViolation?.hashCode() ?: 0)
        result = 31 * result + photos.hashCode()
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (carNumber?.hashCode() ?: 0)
        result = 31 * result + (driverLicense?.hashCode() ?: 0)
        result = 31 * result + receiptData.hashCode()
        return result
    }

    /**
     * Lists every property in constructor order. Null values print as "null", photos prints in
     * list form, and receiptData prints its entries in insertion order.
     */
    override fun toString(): String {
        return "MailPaymentsMeta(type=$type," +
                " skin=$skin," +
                " show=$show," +
                " status=$status," +
                " merchantId=$merchantId," +
                " paymentURL=$paymentURL," +
                " detailedURL=$detailedURL," +
                " amount=$amount," +
                " receiver=$receiver," +
                " currency=$currency," +
                " description=$description," +
                " address=$address," +
                " remains=$remains," +
                " total=$total," +
                " phone=$phone," +
                " period=$period," +
                " payer=$payer," +
                " previewImage=$previewImage," +
                " linkReceipt=$linkReceipt," +
                " linkReceiptPaid=$linkReceiptPaid," +
                " attachId=$attachId," +
                " provider=$provider," +
                " providerLogo=$providerLogo," +
                " rechargeThreshold=$rechargeThreshold," +
                " amountWithDiscount=$amountWithDiscount," +
                " articleKoapDescription=$articleKoapDescription," +
                " violationPlace=$violationPlace," +
                " CTC=$CTC," +
                " dateDeadline=$dateDeadline," +
                " dateDeadlineDiscount=$dateDeadlineDiscount," +
                " doneDate=$doneDate," +
                " dateViolation=$dateViolation," +
                " photos=$photos," +
                " latitude=$latitude," +
                " longitude=$longitude," +
                " carNumber=$carNumber," +
                " driverLicense=$driverLicense," +
                " receiptData=$receiptData)"
    }

    /**
     * Builder sits inside the companion object, so it is reached through the companion rather than
     * directly on MailPaymentsMeta.
     */
    companion object {
        /**
         * Each field starts at a default: empty strings, DEFAULT status, and an empty list and
         * map.
         */
        class Builder {
            private var skin: String = ""
            private var status: Status = Status.DEFAULT
            private var merchantId: String = ""
            private var paymentURL: String = ""
            /**
             * Here amount and currency start as empty strings, while the matching constructor
             * parameters are nullable.
             */
            private var amount: String = ""
            private var currency: String = ""
            /**
             * Starts as an empty ArrayList, which matches the non-null photos property.
             */
            private var photos: List<String> = ArrayList()
            /**
             * LinkedHashMap keeps insertion order, and that order is what toString prints.
             */
            private var receiptData = LinkedHashMap<String, String>()
        }
    }

}
