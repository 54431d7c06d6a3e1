/*
 * Answers purchase requests when no real purchase handling is supplied. isInstalledFromGoogle is
 * always false, and every mini-app purchase logs a debug line and then fails.
 */
package com.vk.superapp.bridges

import android.app.Activity
import com.vk.superapp.bridges.dto.MiniAppPaymentType
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Single

internal class DefaultSuperappPurchasesBridge : SuperappPurchasesBridge {

    override val isInstalledFromGoogle: Boolean
        get() = false

    override fun makeMiniAppPurchase(
        merchantProductId: String,
        paymentType: MiniAppPaymentType,
        activity: Activity
    ): Single<SuperappPurchasesBridge.PurchaseResultData> {
        WebLogger.d("DefaultSuperappPurchasesBridge.makeInAppPurchase was called.")
        // Emits the ERROR result at once, ignoring product id, payment type and activity, so
        // callers get a finished failure rather than a pending purchase.
        return Single
            .just(SuperappPurchasesBridge.PurchaseResultData(result = SuperappPurchasesBridge.PurchaseResult.ERROR))
    }
}
