/*
 * Builds the one-line payments text from unpaid fines and bills. Strings come through
 * StringsProvider, so the logic does not depend on a Context.
 */
package ru.pelraro.logic.unpaidbills

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.my.mail.R

class DescriptionConstructor(private val stringsProvider: StringsProvider) {

    fun buildDescription(info: UnpaidBillsInfo): String {
        if (!info.hasUnpaid) {
            return stringsProvider.getString(R.string.payments_section_no_unpaid_bills)
        }
        val builder = StringBuilder()
        // Known fines come first. If there are no bills, the text ends there; otherwise ", " and
        // the bills plural follow. Example: 0 fines and 3 bills gives the no-fines text, ", ",
        // then the bills plural. When fines are null, only the bills plural is used.
        info.fines?.let {
            val finesString = if (it.count == 0) {
                stringsProvider.getString(R.string.payments_section_no_fines)
            } else {
                // The count picks the plural form and displayValue fills the format, so a capped
                // value shows as e.g. "99+".
                stringsProvider.getQuantityString(R.plurals.unpaid_fines, it.count, it.displayValue)
            }
            builder.append(finesString)
            if (info.bills.count == 0) {
                return builder.toString()
            }
            builder.append(", ")
        }
        builder.append(stringsProvider.getQuantityString(R.plurals.unpaid_bills, info.bills.count, info.bills.displayValue))
        return builder.toString()
    }

    interface StringsProvider {
        fun getString(@StringRes resourceId: Int): String
        fun getQuantityString(@PluralsRes pluralResId: Int, quantity: Int, vararg formatArgs: Any): String
    }
}
