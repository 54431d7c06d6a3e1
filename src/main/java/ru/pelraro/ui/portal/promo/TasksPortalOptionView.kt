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

class TasksPortalOptionView(private val activity: FragmentActivity,
                            private val presenterFactory: PresenterFactory) : TasksPortalOptionPresenter.View {
    /**
     * Assigned only in attachSectionHolder; refreshOption or the show/hide callbacks before it
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var presenter: TasksPortalOptionPresenter
    private lateinit var sectionHolder: SectionHolder
    private lateinit var section: OptionSection<OptionsAdapter.OptionItemInfo>
    private val portalPromoData = DualModeService.TODO.let { dualModeService ->
        PortalPromoData(
                dependentServices = listOf(dualModeService),
                dependentMailFeatures = listOf(MailFeature.todo),
                activateAppId = dualModeService.getPortalServiceId())
    }

    override fun showPromoSheet() {
        // Added into bottom_sheet_container and put on the back stack so Back removes the sheet.
        activity.supportFragmentManager.beginTransaction().addToBackStack(null).add(R.id.bottom_sheet_container, PortalPromoSheet(portalPromoData.activateAppId), null).commit()
    }

    override fun showSection() {
        sectionHolder.showSection(section)
    }

    override fun hideSection() {
        sectionHolder.hideSection(section)
    }

    fun attachSectionHolder(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val info = OptionItemInfoFactoryCreator.create(activity).createTasksPortalItem(TasksPortalOptionRefreshTask(this))
        section = AccountSettingsSection(activity, listOf(info))
        sectionHolder.addSection(section)
        // Created last, once section and sectionHolder are set, so the presenter's show/hide
        // callbacks can use them.
        presenter = presenterFactory.createTasksPortalOptionPresenter(this, portalPromoData)
    }

    companion object {
        @JvmStatic fun refreshOption(view: TasksPortalOptionView) = view.presenter.onClick()
    }
}
