package com.vk.api.sdk.browser

/** The browsers a sign-in can send the user back to, by the family name the server gives. */
object BrowserUtils {

    private val packagesByFamily = mapOf(
        "chrome" to "com.android.chrome",
        "firefox" to "org.mozilla.firefox",
        "opera" to "com.opera.browser",
        "samsung" to "com.sec.android.app.sbrowser",
        "yandex" to "com.yandex.browser",
        "edge" to "com.microsoft.emmx"
    )

    /** The package of the browser family [familyName] (any case), or null for an unknown one. */
    fun getBrowserPackageByFamilyName(familyName: String?): String? =
        familyName?.let { packagesByFamily[it.lowercase()] }
}
