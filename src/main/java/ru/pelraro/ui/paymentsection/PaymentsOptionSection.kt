/*
 * Shows the payments option as a one-item account-settings section whose first row can carry a
 * line of text describing unpaid bills. PaymentsSectionView passes the current description content
 * in through setDescriptionContent. The next getView call for the first row then formats that text
 * or hides it.
 */
package ru.pelraro.ui.paymentsection

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfo
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter

class PaymentsOptionSection(context: Context?, item: OptionsAdapter.OptionItemInfo?) :
    AccountSettingsSection(context, listOf(item)) {

    /**
     * Only HasDescription shows text; both null (the initial value) and NoDescription hide it.
     */
    private var descriptionContent: PaymentsSectionPresenter.DescriptionContent? = null

    private fun updateDescriptionView(view: View) {
        // The description reuses the row's progress-message TextView from the base section, so
        // this row has no separate description widget.
        val descriptionTextView = getProgressMessageView(view)
        // The mutable property is copied into a local val so the `is` check can smart-cast it.
        when (val descriptionContent = descriptionContent) {
            is PaymentsSectionPresenter.DescriptionContent.HasDescription ->
                showDescription(descriptionTextView, descriptionContent.info)
            else ->
                hideDescription(descriptionTextView)
        }
    }

    private fun hideDescription(descriptionTextView: TextView) {
        descriptionTextView.visibility = View.GONE
    }

    private fun showDescription(descriptionTextView: TextView, info: UnpaidBillsInfo) {
        descriptionTextView.visibility = View.VISIBLE
        val context = context
        // A new formatter is built on each redraw from the section's current context.
        val formatter = UnpaidBillsFormatter(context)
        descriptionTextView.text = formatter.describeUnpaidBills(info)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getView(position, convertView, parent)

        val isFirstSectionItem = isFirstSectionItem(position)
        // Only the first row of the section gets the description; other positions come back as the
        // base class built them.
        if (!isFirstSectionItem) return view

        updateDescriptionView(view)
        return view
    }

    /**
     * Only stores the value; the row text changes on the next getView, so the caller must also ask
     * the holder to redraw or re-add the section.
     */
    fun setDescriptionContent(descriptionContent: PaymentsSectionPresenter.DescriptionContent?) {
        this.descriptionContent = descriptionContent
    }
}
