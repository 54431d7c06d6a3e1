package ru.pelraro.ui.fragments.mailbox.mutations

/**
 * Plate controller picked by priority; persistent ones may accompany an exclusive winner, and
 * remove undoes apply.
 */
interface Mutation {
    fun isApplicable(): Boolean
    fun apply()
    fun isPersistent(): Boolean = false
    fun isExclusive(): Boolean = false
    fun remove()
    val priority: Int
}

// Applies the best applicable mutation; if it is exclusive, also applies the best applicable persistent one.
fun List<Mutation>.applyBestPendingMutation() {
    val applied = applyHighestPriorityMutation()
    if (applied?.isExclusive() == true) {
        // Ties on priority go to the first in list order, since maxByOrNull keeps the first
        // maximum.
        filter { it.isApplicable() && it.isPersistent() }.maxByOrNull(Mutation::priority)?.apply()
    }
}

fun List<Mutation>.applyHighestPriorityMutation(): Mutation? {
    // Returns null when nothing is applicable; the scoped apply runs Mutation.apply and hands back
    // the same mutation.
    return filter { it.isApplicable() }.maxByOrNull(Mutation::priority)?.apply { apply() }
}
