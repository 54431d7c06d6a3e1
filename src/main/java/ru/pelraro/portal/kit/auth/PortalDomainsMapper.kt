/*
 * Classifies a login into a HostAccountInfo.Domain by looking up its domain in fixed per-provider
 * lists. It returns OTHER when no list contains it.
 */
package ru.pelraro.portal.kit.auth

import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

class PortalDomainsMapper {

    companion object {
        /**
         * Entries are compared as whole strings with case-sensitive equality, so letter case must
         * match what DomainUtils returns.
         */
        private val mailDomains =
            listOf("pelraro.ru", "corp.pelraro.ru", "inbox.ru", "bk.ru", "list.ru")
        private val gmailDomains = listOf("gmail.com")
        private val yandexDomains =
            listOf("yandex.ru", "yandex.com", "yandex.ua", "yandex.kz", "yandex.by", "yandex.com.tr", "ya.ru")
        private val yahooDomains = listOf("yahoo.com")
        private val outlookDomains = listOf("outlook.com", "hotmail.com")

        /**
         * Matching is exact string membership, so a subdomain such as one under gmail.com is OTHER
         * unless listed, and corp.pelraro.ru is listed separately for that reason.
         */
        fun detectDomain(login: String): HostAccountInfo.Domain {

            // The lists share no entries, so the order of the checks below does not change the
            // result; for example, a domain of ya.ru yields YANDEX and yandex.de yields OTHER.
            val domain = DomainUtils.getDomain(login)

            return when {
                domain in mailDomains -> HostAccountInfo.Domain.MAIL
                domain in gmailDomains -> HostAccountInfo.Domain.GMAIL
                domain in yandexDomains -> HostAccountInfo.Domain.YANDEX
                domain in yahooDomains -> HostAccountInfo.Domain.YAHOO
                domain in outlookDomains -> HostAccountInfo.Domain.OUTLOOK
                else -> HostAccountInfo.Domain.OTHER
            }
        }
    }

}
