/*
 * Android view for the portal option. attachSectionHolder builds the option item, adds its section
 * to the holder and only then creates the presenter. The presenter calls back to show or hide that
 * section or to add the promo bottom sheet. The static refreshOption forwards a click to the
 * presenter's onClick.
 */
package ru.pelraro.ui.portal.promo

import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.promosheet.PortalPromoSheet

class PortalOptionView(private val activity: FragmentActivity,
                       private val presenterFactory: PresenterFactory) : PortalOptionPresenter.View {
    /**
     * These lateinit fields are assigned only in attachSectionHolder. Calling refreshOption or the
     * show/hide callbacks before it throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: PortalOptionPresenter
    private lateinit var sectionHolder: SectionHolder
    private lateinit var section: OptionSection<OptionsAdapter.OptionItemInfo>

    override fun showPromoSheet() {
        // The sheet is added into bottom_sheet_container rather than replacing its content, and is
        // put on the back stack so Back removes it.
        activity.supportFragmentManager.beginTransaction().addToBackStack(null).add(R.id.bottom_sheet_container, PortalPromoSheet(), null).commit()
    }

    override fun showSection() {
        sectionHolder.showSection(section)
    }

    override fun hideSection() {
        sectionHolder.hideSection(section)
    }

    fun attachSectionHolder(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val info = OptionItemInfoFactoryCreator.create(activity).createPortalItem(PortalOptionRefreshTask(this))
        section = AccountSettingsSection(activity, listOf(info))
        sectionHolder.addSection(section)
        // Created after sectionHolder and section are set, so the presenter's show/hide callbacks
        // find both fields ready.
        presenter = presenterFactory.createPortalOptionPresenter(this)
    }

    companion object {
        @JvmStatic fun refreshOption(view: PortalOptionView) = view.presenter.onClick()
    }
}
