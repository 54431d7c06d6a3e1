/*
 * Extends the base descriptor's copying, equality and hashing of mail thread representations to
 * also compare reminder presence and the thread's order items.
 */
package ru.pelraro.logic.eventcache.descriptor

import java.util.Objects
import ru.pelraro.data.entities.MailThreadRepresentation

class RepresentationDescriptor : BaseFieldDescriptor<MailThreadRepresentation>() {
    override fun copyItem(item: MailThreadRepresentation) = MailThreadRepresentation(item)

    override fun equals(o1: MailThreadRepresentation, o2: MailThreadRepresentation) =
        super.equals(o1, o2) &&
            o1.hasReminder() == o2.hasReminder() &&
            o1.mailThread?.orderItems == o2.mailThread?.orderItems

    /**
     * Hashes the same extra fields that equals compares, and a missing thread or order-items value
     * contributes 0.
     */
    override fun hashCode(o: MailThreadRepresentation): Int =
        Objects.hash(
            super.hashCode(o),
            o.hasReminder(),
            o.mailThread?.orderItems ?: 0
        )
}
