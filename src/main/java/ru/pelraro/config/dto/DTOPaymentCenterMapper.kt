/*
 * Copies the payment center section into PaymentCenterSettings in constructor order, without
 * checks: the url, the account menu, unpaid bills counter and QR scanner flags, then the bills and
 * fines limits.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPaymentCenterMapper : DTOMapper<DTOConfiguration.Config.PaymentCenterSettings, Configuration.PaymentCenterSettings> {

    override fun map(from: DTOConfiguration.Config.PaymentCenterSettings): Configuration.PaymentCenterSettings =
        Configuration.PaymentCenterSettings(
            from.url,
            from.isEnabledInAccountMenu,
            from.isUnpaidBillsCounterEnabled,
            from.isQrScannerEnabled,
            from.billsLimit,
            from.finesLimit
        )
}
