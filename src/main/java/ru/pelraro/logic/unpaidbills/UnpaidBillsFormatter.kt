/*
 * Backs DescriptionConstructor with the context resources and exposes describeUnpaidBills. When
 * nothing is unpaid it returns the same string that buildDescription would return, so checking
 * first only skips creating the constructor.
 */
package ru.pelraro.logic.unpaidbills

import android.content.Context
import com.my.mail.R

class UnpaidBillsFormatter(private val context: Context) : DescriptionConstructor.StringsProvider {

    override fun getQuantityString(pluralResId: Int, quantity: Int, vararg formatArgs: Any): String {
        return context.resources.getQuantityString(pluralResId, quantity, *formatArgs)
    }

    override fun getString(resourceId: Int): String {
        return context.getString(resourceId)
    }

    fun describeUnpaidBills(info: UnpaidBillsInfo): String {
        if (info.hasUnpaid) {
            val descriptionConstructor = DescriptionConstructor(this)
            return descriptionConstructor.buildDescription(info)
        }

        return context.getString(R.string.payments_section_no_unpaid_bills)
    }
}
