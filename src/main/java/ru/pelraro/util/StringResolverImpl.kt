/*
 * Resolves strings for the StringResolver interface. Resource strings and formatted strings go
 * through the held Context. Dynamic strings are looked up in the configuration's dynamicStrings by
 * a key from ResourceMemcacheImpl.stringKey and the current resource configuration.
 */
package ru.pelraro.util

import android.content.Context
import androidx.annotation.StringRes
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.utils.StringResolver

class StringResolverImpl(private val context: Context) : StringResolver {
    override fun getFormattedString(@StringRes res: Int, vararg format: Any?): String {
        // The arguments are spread into getString, so the format placeholders must match their
        // count and types.
        return context.getString(res, *format)
    }

    override fun getDynamicString(dynamicStringKey: String): String? {
        return ConfigurationRepository.from(context)
            .getConfiguration()
            .dynamicStrings
            .getString(ResourceMemcacheImpl.stringKey(dynamicStringKey), context.resources.configuration)
    }

    override fun getString(@StringRes res: Int): String {
        return context.getString(res)
    }

}
