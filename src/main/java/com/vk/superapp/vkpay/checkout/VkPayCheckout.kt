package com.vk.superapp.vkpay.checkout

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import com.vk.superapp.vkpay.checkout.api.dto.model.VkTransactionInfo
import com.vk.superapp.vkpay.checkout.config.VkPayCheckoutConfig

/**
 * The payment form of the payment service. The service is not rebuilt here: a checkout never
 * takes money, every order ends unpaid (failed), and its observer hears so on the main thread.
 */
object VkPayCheckout {

    private var observer: ((VkCheckoutResult) -> Unit)? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Starts paying [transactionInfo] as [checkoutParams] set up. */
    fun startCheckout(
        fragmentManager: FragmentManager,
        transactionInfo: VkTransactionInfo,
        checkoutParams: VkPayCheckoutConfig
    ) {
        val result = VkCheckoutFailed(
            transactionInfo.orderId,
            VkCheckoutFailed.Error(VkCheckoutErrorReason.TransactionFailed)
        )
        // Posted, so an observer registered right after this call hears the result.
        mainHandler.post { observer?.invoke(result) }
    }

    /** [block] hears the results of checkouts until the returned disposable is disposed. */
    fun observeCheckoutResult(block: (VkCheckoutResult) -> Unit): VkCheckoutResultDisposable {
        observer = block
        return VkCheckoutResultDisposable { if (observer === block) observer = null }
    }

    /** Forgets the observer. */
    fun releaseResultObserver() {
        observer = null
    }
}
