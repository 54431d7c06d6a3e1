/*
 * Puts a calendar portal item into an account settings section and serves as the view for its
 * presenter. bindSectionHolder must run first, because it sets the lateinit holder, section and
 * presenter that every other member reads. The promo data names the calendar service and feature
 * and is shared with the presenter, while its app id goes to the promo sheet.
 */
package ru.pelraro.ui.portal.promo

import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.promosheet.PortalPromoSheet

internal class CalendarPortalOptionView(
    private val activity: FragmentActivity,
    private val presenterFactory: PresenterFactory,
) : CalendarPortalOptionPresenter.View {

    private lateinit var presenter: CalendarPortalOptionPresenter
    private lateinit var sectionHolder: SectionHolder
    private lateinit var section: OptionSection<OptionsAdapter.OptionItemInfo>

    private val promoData = PortalPromoData(
        listOf(DualModeService.CALENDAR),
        listOf(MailFeature.calendar),
        DualModeService.CALENDAR.portalServiceId
    )

    fun bindSectionHolder(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val itemViewInfo = OptionItemInfoFactoryCreator.create(activity)
            .createCalendarPortalItem(CalendarPortalOptionRefreshTask(this))
        section = AccountSettingsSection(activity, listOf(itemViewInfo))
        sectionHolder.addSection(section)
        // The presenter is created last, after the section exists, because its init subscribes to
        // section state that calls showSection or hideSection.
        presenter = presenterFactory.createCalendarPortalOptionPresenter(this, promoData)
    }

    override fun showPromoSheet() {
        // The sheet is added into the bottom sheet container and put on the back stack, so Back
        // removes it.
        activity.supportFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .add(R.id.bottom_sheet_container, PortalPromoSheet(promoData.activateAppId), null)
            .commit()
    }

    override fun showSection() {
        sectionHolder.showSection(section)
    }

    override fun hideSection() {
        sectionHolder.hideSection(section)
    }

    private fun triggerClick() {
        presenter.onClick()
    }

    companion object {
        /**
         * Gives Java-callable static access that routes to the presenter's onClick, the same path
         * as a user click.
         */
        @JvmStatic fun refreshOption(view: CalendarPortalOptionView) = view.triggerClick()
    }
}
