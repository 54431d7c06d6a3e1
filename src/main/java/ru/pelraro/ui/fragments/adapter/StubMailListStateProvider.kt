/*
 * A MailListStateProvider with no selection support: nothing can be selected, the selected count
 * is zero, the list is not read-only and changeSelection ignores every call.
 */
package ru.pelraro.ui.fragments.adapter

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider

class StubMailListStateProvider : MailListStateProvider {
    override fun canSelect(): Boolean = false

    override fun getSelectedCount(): Int = 0

    override fun isItemSelected(message: MailListItem<*>): Boolean = false

    override fun isReadOnly(): Boolean = false

    override fun isMultiselect(): Boolean = false

    override fun changeSelection(message: MailListItem<*>?, selected: Boolean,
                                 notify: Boolean, reason: OnMailItemSelectedListener.SelectionChangedReason?) {
    }

    /**
     * Every id counts as checked, even though isIdSelected returns false for every id.
     */
    override fun isIdChecked(id: String): Boolean = true

    override fun isIdSelected(id: String): Boolean = false
}
