package ru.pelraro.search.metasearch.data.capability

/**
 * The capabilities one search screen was opened with.
 */
class CapabilitiesManager(val capabilities: Set<Capability>) {

    fun hasCapability(capability: Capability): Boolean = capability in capabilities

    fun isMailEnabled(): Boolean = hasCapability(Capability.MAIL)

    /**
     * Letters found in mail can be selected for group actions, so selection comes with mail.
     */
    fun isMultiselectEnabled(): Boolean = isMailEnabled()
}
