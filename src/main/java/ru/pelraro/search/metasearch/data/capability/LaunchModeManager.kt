/*
 * Chooses between contacts-only behaviour and the default behaviour based on the capabilities
 * available when the object is built.
 */
package ru.pelraro.search.metasearch.data.capability

/**
 * [LaunchModeManager] manages the correct launch mode depending on the operation capabilities.
 */
class LaunchModeManager(capabilitiesManager: CapabilitiesManager) {

    /**
     * Read once at construction, so a capability that changes later is not seen. Contacts-only
     * needs exactly one capability, and it must be CONTACTS.
     */
    private val contactsOnly: Boolean = capabilitiesManager.capabilities.contains(Capability.CONTACTS) &&
            capabilitiesManager.capabilities.size == 1

    val isContactsOnly: Boolean
        get() = contactsOnly

    private val mode: Capability? = if (contactsOnly) Capability.CONTACTS else null

    /**
     * Runs exactly one of the two lambdas and returns its result.
     */
    fun <T> resolveMode(defaultModeAction: () -> T, contactsModeAction: () -> T): T {
        return when (mode) {
            Capability.CONTACTS -> contactsModeAction.invoke()
            else -> defaultModeAction.invoke()
        }
    }
}
