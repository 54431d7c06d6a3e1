package com.vk.superapp.bridges

import android.content.Context
import io.reactivex.rxjava3.core.Single

/** The kit's default: no Google Pay client, so paying through Google Pay is never offered. */
class DefaultSuperappGooglePayTransactionsBridge : SuperappGooglePayTransactionsBridge {

    override fun initPaymentsClient(context: Context, isTest: Boolean) = Unit

    override fun isReadyToPayViaGoogle(): Single<Boolean> = Single.just(false)
}
