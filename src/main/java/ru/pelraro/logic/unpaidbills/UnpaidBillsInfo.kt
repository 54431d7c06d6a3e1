package ru.pelraro.logic.unpaidbills

/**
 * The unpaid fines and bills of one account. Fines are null when their count was never stored.
 */
data class UnpaidBillsInfo(val fines: PaidEntity?, val bills: PaidEntity) {

    val hasUnpaid: Boolean
        get() = bills.count > 0 || (fines?.count ?: 0) > 0

    /**
     * A count and how it is shown, e.g. 99 shown as "99+" when capped.
     */
    data class PaidEntity(val count: Int, val displayValue: String)
}

fun UnpaidBillsInfo?.toStatus(): String = when {
    this == null -> "null"
    hasUnpaid -> "has_unpaid"
    else -> "everything_paid"
}

/**
 * Null fines means the fines count was never stored, which is reported apart from zero fines.
 */
fun UnpaidBillsInfo?.toDetailedStatus(): String {
    if (this == null) return "null"
    val fines = fines
    return when {
        // Fines being null is checked first so the later branches can read fines.count.
        fines == null -> if (bills.count > 0) "fines_null_has_bills" else "fines_null_no_bills"
        fines.count > 0 && bills.count > 0 -> "both_unpaid"
        fines.count > 0 -> "only_fines"
        bills.count > 0 -> "only_bills"
        else -> "everything_paid"
    }
}
