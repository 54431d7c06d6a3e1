package ru.pelraro.ads.model.entity

/**
 * The kind of content a server banner's extras carry, read from the extras' type name.
 * A name the app does not know is UNSUPPORTED_FORMAT.
 */
enum class ExtrasType {
    NATIVE,
    NATIVE_WEB,
    PARALLAX,
    UNSUPPORTED_FORMAT
}
