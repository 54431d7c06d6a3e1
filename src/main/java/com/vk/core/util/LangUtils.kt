package com.vk.core.util

import java.util.Locale

object LangUtils {

    /** The language of the app's default locale, as a two-letter code ("en", "ru"). */
    @JvmStatic
    fun getAppLanguage(): String = Locale.getDefault().language.ifEmpty { "en" }
}
