package ru.pelraro.logic.paymentcenter

import android.content.Context
import androidx.preference.PreferenceManager
import ru.pelraro.config.ConfigurationRepository

/**
 * The payment center entry of the account menu: whether the configuration turns it on, and
 * whether the user has opened it already (kept in the default preferences).
 */
class PaymentCenterManager private constructor(private val context: Context) {

    fun isPaymentCenterEnabled(): Boolean =
        ConfigurationRepository.from(context).configuration.paymentCenterSettings.isEnabledInAccountMenu

    fun isUsed(): Boolean = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_USED, false)

    fun onPaymentCenterClicked() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_USED, true).apply()
    }

    companion object {
        private const val KEY_USED = "payment_center_used"

        @Volatile
        private var instance: PaymentCenterManager? = null

        @JvmStatic
        fun getInstance(context: Context): PaymentCenterManager =
            instance ?: synchronized(this) {
                instance ?: PaymentCenterManager(context.applicationContext).also { instance = it }
            }
    }
}
