/*
 * Copies query parameters from one Uri into another without overriding what the target already
 * has.
 */
package ru.pelraro.webcomponent.utils

import android.net.Uri
import android.text.TextUtils

object UriUtils {
    @JvmStatic
    fun mergeQueryParameters(toUri: Uri, fromUri: Uri): Uri {
        val builder = toUri.buildUpon()
        val queryParameterNames = fromUri.queryParameterNames
        val toQueryParameterNames = toUri.queryParameterNames
        for (queryParameterName in queryParameterNames) {
            val queryParameter = fromUri.getQueryParameter(queryParameterName)
            if (!TextUtils.isEmpty(queryParameter) && !toQueryParameterNames.contains(queryParameterName)) {
                builder.appendQueryParameter(queryParameterName, queryParameter)
            }
        }
        return builder.build()
    }
}
