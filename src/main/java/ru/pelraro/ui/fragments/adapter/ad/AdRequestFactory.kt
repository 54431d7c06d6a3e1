/*
 * Builds Google Ad Manager requests whose custom targeting comes from attribute lists and
 * key-value pairs. The constructor is private, so instances come only from Builder, whose only
 * setter is setParams. Attributes therefore always stay empty, and buildRequest adds them before
 * the pairs.
 */
package ru.pelraro.ui.fragments.adapter.ad

import com.google.android.gms.ads.admanager.AdManagerAdRequest

class AdRequestFactory private constructor(
    private val customParams: List<Pair<String, String>>,
    private val targetingAttrs: Map<String, List<String>>,
    private val testDeviceId: String
) {

    /**
     * A fresh Ad Manager builder is made on every call, so one factory can produce many requests.
     */
    fun buildRequest(): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()
        targetingAttrs.forEach { (k, v) ->
            builder.addCustomTargeting(k, v)
        }
        customParams.forEach {
            builder.addCustomTargeting(it.first, it.second)
        }

        return builder.build()
    }

    class Builder private constructor() {
        private var params: List<Pair<String, String>> = emptyList()
        private var attrs: Map<String, List<String>> = emptyMap()
        private var testDeviceId: String = ""

        /**
         * Replaces any earlier list rather than appending to it.
         */
        fun setParams(params: List<Pair<String, String>>) = apply {
            this.params = params
        }

        fun build(): AdRequestFactory {
            return AdRequestFactory(params, attrs, testDeviceId)
        }

        companion object {
            /**
             * Entry point to the builder, since its constructor is private.
             */
            fun newBuilder() = Builder()
        }
    }
}
