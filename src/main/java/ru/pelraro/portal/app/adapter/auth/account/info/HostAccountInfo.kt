package ru.pelraro.portal.app.adapter.auth.account.info

/**
 * Value type, so two infos with equal fields compare equal.
 */
public data class HostAccountInfo
/**
 * @param transportType Parameter for config protocol of endpoints
 * @param domain Домен у email
 */(
    val login: String,
    val gender: Gender,
    val isChild: Boolean,
    val birthdate: Birthdate?,
    val transportType: TransportType,
    val accountType: AccountType,
    val domain: Domain
) {

    enum class TransportType {
        HTTP, IMAP
    }

    enum class AccountType {
        REGULAR, PDD, BIZ, SOCIAL, EXTERNAL, UNKNOWN
    }

    enum class Domain {
        MAIL, YANDEX, GMAIL, OUTLOOK, YAHOO, OTHER, UNKNOWN
    }

    // Only IMAP transport counts as IMAP; HTTP accounts return false.
    val isImap: Boolean get() = transportType == TransportType.IMAP
}
