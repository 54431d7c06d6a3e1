package ru.pelraro.accessevent

import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.SimpleAccessor

/**
 * Whether a screen's access processing may run: it holds the accessor the host activity gave on
 * attach and drops it on detach. The pending events themselves are held by the screen's accessor
 * component, so this state has no events of its own to show a visitor.
 */
class AccessProcessorStateImpl : AccessStateVisitorAcceptor {

    var accessor: SimpleAccessor? = null
        private set

    val isAttached: Boolean
        get() = accessor != null

    fun attach(accessor: SimpleAccessor) {
        this.accessor = accessor
    }

    fun detach() {
        accessor = null
    }

    override fun acceptVisitor(visitor: AccessStateVisitorAcceptor.Visitor) {
        // No events are held here: see the class comment.
    }
}
