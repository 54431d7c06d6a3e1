package ru.pelraro.data.cmd.database.action

import com.j256.ormlite.stmt.Where
import ru.pelraro.data.entities.MailMessage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Narrows the delete of unreferred messages: each filter adds its own condition, so rows it
 * still needs are kept.
 */
interface MessagesBeingRemovedFilter {
    fun applyRemoveFilter(removeWhere: Where<MailMessage, *>)
}

/**
 * The filters registered by other modules (offline search) for the unreferred-messages delete.
 */
object MessagesBeingRemovedFilters {

    private val filters = CopyOnWriteArrayList<MessagesBeingRemovedFilter>()

    val all: List<MessagesBeingRemovedFilter>
        get() = filters

    @JvmStatic
    fun addFilter(filter: MessagesBeingRemovedFilter) {
        filters.add(filter)
    }
}
