package ru.pelraro.data.cmd.database

import ru.pelraro.data.entities.MailThreadRepresentation

/**
 * Merges a representation from the server into the stored one: the server's fields win, but the
 * stored row keeps its database id, its thread and its unsynced local changes.
 */
class MailThreadRepresentationMapper {

    fun mergeRepresentation(from: MailThreadRepresentation, to: MailThreadRepresentation) {
        val generatedId = to.generatedId
        val mailThread = to.mailThread
        val localChangesBitmask = to.localChangesBitmask
        val localChangesPayload = to.localChangesPayload

        // The inner form copies the fields only and leaves the thread's other representations. The
        // stored id is copied along, so the stored object, shared with the UI's cache, never goes
        // without its id.
        from.setGeneratedId(generatedId)
        to.mapFrom(from, to, true)

        to.mailThread = mailThread
        if (localChangesBitmask != 0) {
            to.localChangesBitmask = localChangesBitmask
            to.localChangesPayload = localChangesPayload
        }
    }
}
