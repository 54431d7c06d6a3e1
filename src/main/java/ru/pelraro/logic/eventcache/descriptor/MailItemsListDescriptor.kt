package ru.pelraro.logic.eventcache.descriptor

import java.util.Objects
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailListItem

/**
 * A mail list hashed item by item; a thread representation also hashes its reminder flag and
 * order items, which its own hashCode leaves out.
 */
class MailItemsListDescriptor : BaseFieldDescriptor<List<MailListItem<*>>>() {

    private val representationDescriptor = RepresentationDescriptor()

    override fun hashCode(o: List<MailListItem<*>>): Int =
        o.fold(1) { hash, item -> 31 * hash + hashOf(item) }

    private fun hashOf(item: MailListItem<*>): Int =
        if (item is MailThreadRepresentation) representationDescriptor.hashCode(item) else Objects.hashCode(item)
}
