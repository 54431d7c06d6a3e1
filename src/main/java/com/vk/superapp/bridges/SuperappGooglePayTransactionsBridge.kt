package com.vk.superapp.bridges

import android.content.Context
import io.reactivex.rxjava3.core.Single

/** Payments through Google Pay for mini apps. */
interface SuperappGooglePayTransactionsBridge {

    /** Sets up the payments client, in Google's test environment when [isTest]. */
    fun initPaymentsClient(context: Context, isTest: Boolean)

    /** Whether the user can pay with Google Pay on this device. */
    fun isReadyToPayViaGoogle(): Single<Boolean>
}
