/*
 * Tags a payment URL with where it was opened from, by writing the source's analytics name into
 * merchant_param.from inside the JSON held in the data query parameter. The rest of the JSON is
 * kept, and the parameter is then replaced or appended.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.net.Uri
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.utils.UriUtils

object MonetaPaymentUrlMaker {

    fun appendAnalyticsSource(
        url: String,
        openedFrom: Source
    ): String {
        val parsedUri = Uri.parse(url)
        val dataKey = "data"
        var dataJson: JSONObject? = null
        var merchantParam: JSONObject? = null
        // If data is absent or not valid JSON, a fresh object is used. If it parses but has no
        // merchant_param object, its other keys are kept and merchant_param is added.
        if (parsedUri.queryParameterNames.contains(dataKey)) {
            val dataStr = parsedUri.getQueryParameter(dataKey)!!
            try {
                dataJson = JSONObject(dataStr)
                merchantParam = if (dataJson.has("merchant_param")) {
                    dataJson.getJSONObject("merchant_param")
                } else {
                    null
                }
            } catch (ignored: JSONException) {
                // malformed data: whatever could not be parsed is replaced by empty objects below
            }
        }
        val entireState = dataJson ?: JSONObject()
        val merchantParamState = merchantParam ?: JSONObject()
        // Any existing from value is overwritten. Example: data {"a":1} with MAILS_LIST_PLATE
        // becomes {"a":1,"merchant_param":{"from":"list"}}.
        merchantParamState.put("from", openedFrom.analyticsName)
        entireState.put("merchant_param", merchantParamState)
        return UriUtils.replaceOrAppendQueryParameter(parsedUri, dataKey, entireState.toString()).toString()
    }

    /**
     * Only analyticsName is written to the URL; the constant's own name is never sent.
     */
    enum class Source(val analyticsName: String) {
        MAILS_LIST_PLATE("list"),
        READ_EMAIL_OLD_PLATE("die"),
        READ_EMAIL_REDESIGNED_PLATE("redesigned_die_mail_read"),
        INSIDE_THREAD_REDESIGNED_PLATE("redesigned_die_thread");
    }
}
