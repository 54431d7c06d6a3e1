package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager

/** One link of a call's chain: the method call itself, or a wrapper that repeats or checks it. */
abstract class ChainCall<T>(val manager: VKApiManager) {

    @Throws(Exception::class)
    abstract fun call(args: ChainArgs): T?
}
