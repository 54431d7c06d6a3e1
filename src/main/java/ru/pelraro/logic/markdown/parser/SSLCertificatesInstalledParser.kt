/*
 * Exposes whether manually installed SSL certificates are absent, as a boolean variable for the
 * "/are_certificates_absent" path.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager
import java.util.regex.Matcher

internal class SSLCertificatesInstalledParser(context: Context)
    : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(matcher: Matcher): Variable {
        val sslCertificatesManager: SSLCertificatesManager = Locator.locate(context, SSLCertificatesManager::class.java)
        // True means the manager reports the certificates as absent, so a template that checks for
        // installed certificates must negate this value.
        val isManuallyCertsAbsent = sslCertificatesManager.isCertificatesAbsent(context)
        return BooleanVariable(isManuallyCertsAbsent)
    }

    companion object {
        private const val PATTERN = "/are_certificates_absent"
    }
}
