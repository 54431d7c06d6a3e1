/*
 * Decides whether a call can be offered to an address: it must not be one of the current accounts,
 * and its domain must be in the callable set.
 */
package ru.pelraro.logic.calls

import ru.pelraro.auth.util.DomainUtils

object CallsAvailabilityChecker {

    @JvmStatic
    fun isCallAvailable(
        email: String,
        currentAccounts: Collection<String>,
        callableDomains: Collection<String>
    ): Boolean {
        return !currentAccounts.contains(email) && callableDomains.contains(DomainUtils.getDomain(email))
    }
}
