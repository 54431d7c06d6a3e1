package com.vk.superapp.bridges

import android.app.Activity
import com.vk.superapp.bridges.dto.MiniAppPaymentType
import io.reactivex.rxjava3.core.Single

/** The app's store purchases for mini apps. */
interface SuperappPurchasesBridge {

    /** Whether the app was installed from Google Play (store billing works only then). */
    val isInstalledFromGoogle: Boolean

    fun makeMiniAppPurchase(
        merchantProductId: String,
        paymentType: MiniAppPaymentType,
        activity: Activity
    ): Single<PurchaseResultData>

    enum class PurchaseResult {
        SUCCESS,
        CANCELLED,
        ERROR
    }

    data class PurchaseResultData(val result: PurchaseResult)
}
