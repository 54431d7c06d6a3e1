package ru.pelraro.ui.addressbook.model

/**
 * What the last-seen request answered for the asked addresses: per address, when it was last
 * seen online and in which client. Addresses the server knows nothing about are absent.
 */
data class UsersLastSeenInfo(val users: Map<String, LastSeen>) {

    data class LastSeen(val timeMillis: Long, val client: LastSeenClient?)
}
