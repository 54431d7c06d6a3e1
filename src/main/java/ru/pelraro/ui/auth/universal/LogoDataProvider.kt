/*
 * Builds the list of sign-in services once, from the authorization services XML, and answers which
 * background theme fits a typed login.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import com.my.mail.R
import ru.pelraro.auth.MailServiceParser
import ru.pelraro.uikit.drawable.BackgroundTheme

class LogoDataProvider(private val context: Context) {

    /**
     * Each parsed service gets its extra stable domains from a string-array resource. Services
     * with logo id -1 also get the shared other-mail title, which the adapter shows in place of a
     * logo.
     */
    private val logoItems: List<LogoItem> = MailServiceParser(context)
        .parse(R.xml.leeloo_authorization_services)
        .map {
            val additionalStableDomains = context.resources.getStringArray(it.additionalStableDomains).asList()
            if (it.logoResourceId != -1) {
                LogoItem(
                    theme = it.theme,
                    domain = it.defaultDomain,
                    logoResourceId = it.logoResourceId,
                    stableDomains = additionalStableDomains
                )
            } else {
                LogoItem(
                    theme = it.theme,
                    domain = it.defaultDomain,
                    logoResourceId = it.logoResourceId,
                    stableDomains = additionalStableDomains,
                    defaultTitle = context.getString(R.string.leeloo_other_mail)
                )
            }
        }

    fun getItems(): List<LogoItem> {
        return logoItems
    }

    fun findThemeForLogin(login: String): BackgroundTheme {
        val service = logoItems.find {
            it.stableDomains.contains("@" + login.substringAfterLast('@')) || (it.domain.isNotBlank() && login.contains(it.domain))
        }
        // Logins that match no service fall back to the default theme.
        return service?.theme ?: BackgroundTheme.DEFAULT
    }
}
