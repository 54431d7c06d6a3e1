package ru.pelraro.logic.content

/**
 * The payment plates a letter can carry; each is matched by the skin the server gives in the
 * letter's payments meta (MailPaymentsMeta.skin).
 */
enum class PayFromLetterPlate(val skin: String) {
    FINES_VIEW("fines_view"),
    MONETA("moneta"),
    ABANDONED_CART_VIEW("abandoned_cart_view"),
    RECEIPT_VIEW("receipt_view"),
    MOS_RU("mos_ru");

    companion object {
        /**
         * The plate for the given skin, or null for a skin no plate knows.
         */
        @JvmStatic
        fun from(skin: String?): PayFromLetterPlate? = values().firstOrNull { it.skin == skin }
    }
}
