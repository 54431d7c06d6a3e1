/*
 * Persistent mutation that shows the category view whenever the host reports a category as
 * available. Removal is a no-op, so nothing it showed is undone.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

class CategoryViewMutation(override val priority: Int, private val host: Host) : Mutation {

    override fun isApplicable(): Boolean = host.isCategoryAvailable()

    override fun apply() {
        host.showCategory()
    }

    override fun isPersistent(): Boolean = true

    override fun remove() {
        // NO-OP
    }

    interface Host {
        fun showCategory()

        fun isCategoryAvailable(): Boolean

    }
}
