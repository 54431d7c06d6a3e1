package ru.pelraro.logic.repository.strategy.access

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException

/**
 * Checks, before a repository loads anything, that the profile may be read, and with
 * checkAccessToContainer also the container (folder, thread, search) keyed by ID; a denied check
 * throws.
 */
interface LoadAccessChecker<ID> {

    @Throws(AccessibilityException::class)
    fun checkAccess(accessHolder: AccessCallBackHolder, profile: MailboxProfile?)

    @Throws(AccessibilityException::class)
    fun checkAccessToContainer(accessHolder: AccessCallBackHolder, profile: MailboxProfile?, containerId: ID)
}
