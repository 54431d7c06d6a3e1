/*
 * Supplies a host provider for URLs opened in web views, built on MailHostProvider with the
 * "trusted" key, the default mail API scheme and host resources and a platform info object, and
 * hands out platform parameters through PlatformParamsProvider.
 */
package ru.pelraro.portal.kit.auth

import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.data.cmd.server.PlatformInfoImpl
import ru.pelraro.network.HostProviderConfiguration
import ru.pelraro.serverapi.MailHostProvider
import ru.pelraro.webcomponent.params.PlatformParamsProvider

class WebViewTrustedUrlHostProvider(appContext: Context?) : MailHostProvider(
    appContext,
    "trusted",
    R.string.mail_api_default_scheme,
    R.string.mail_api_default_host,
    null,
    HostProviderConfiguration(false, false, true),
    PlatformInfoImpl(appContext)
), PlatformParamsProvider {

    override val appId: String
        get() = "mobile.app"

    /**
     * Delegates to the base class's addPlatformParams, so web view URLs get the same platform
     * parameters as the host provider adds.
     */
    override fun applyPlatformParams(url: Uri.Builder) {
        super.addPlatformParams(url)
    }

    override fun isDefaultParamsEnabled(): Boolean = false
}
