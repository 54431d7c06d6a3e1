package ru.pelraro.kaspersky

/**
 * Where the antivirus promo is shown, as the configuration's "promo_type" names it; NONE shows none.
 */
enum class PromoType {
    NONE,
    BACKDROP,
    BACKDROP_WITH_LATER,
    IN_ACCOUNT_DRAWER,
    IN_ACCOUNT_DRAWER_WITH_LATER;

    /** The name as analytics and the configuration write it. */
    val nameLowercase: String
        get() = name.lowercase()
}
