package com.vk.api.external

import com.vk.api.external.okhttp.AnonymousOkHttpMethodCall
import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.MethodChainCall
import com.vk.api.sdk.okhttp.OkHttpMethodCall

/** The superapp's method chain: each call also carries the external device id when the config has one. */
class SuperMethodChainCall<T>(
    manager: VKApiManager,
    executor: AnonymousOkHttpExecutor,
    callBuilder: AnonymousOkHttpMethodCall.Builder,
    deviceId: String,
    lang: String,
    parser: VKApiJSONResponseParser<T>?
) : MethodChainCall<T>(manager, executor, callBuilder, deviceId, lang, parser) {

    override fun prepare(builder: OkHttpMethodCall.Builder) {
        manager.config.externalDeviceId.value?.takeIf { it.isNotEmpty() }?.let {
            builder.args("external_device_id", it)
        }
    }
}
