package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.core.VkCredResponse
import ru.pelraro.credentialsexchanger.data.network.MailAuthResponse

// Process-wide holder for credentials obtained during the exchange flow.
internal object CredsHolder {
    var mailAuthSuccess: MailAuthResponse.Success? = null
    var vkCredSuccess: VkCredResponse.Success? = null
    var credential: String? = null

}
