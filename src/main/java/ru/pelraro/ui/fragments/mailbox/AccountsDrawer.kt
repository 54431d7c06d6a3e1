/*
 * Once the view exists, this bottom drawer fragment builds the account carousel and an options
 * view, and both fill one shared OptionsAdapter. It then attaches the bonus, quota, promo and
 * voice assistant views, which add, show, hide and remove their sections through this fragment's
 * SectionHolder methods. Showing and hiding go through the sections themselves, while adding,
 * updating and removing go through the adapter. Navigation is allowed only while the fragment is
 * added and its state is not yet saved.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.account.LeelooAccountChooserView
import ru.pelraro.ui.bonus.BonusSectionView
import ru.pelraro.ui.cloud.presentation.quota.QuotaSectionView
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoSectionView
import ru.pelraro.ui.options.LeelooOptionsView
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator
import ru.pelraro.marusia.MarusiaView

/**
 * Bottom drawer with the account carousel and, under it, the options menu (the settings sections,
 * feedback, the bonuses while they are promoted, the cloud's space and the antivirus promo). The host activity must be an
 * AccountSelectionListener and a NavDrawerResolver: a chosen account goes to the first, the
 * drawer's closing to the second.
 */
@AndroidEntryPoint
class AccountsDrawer : Hilt_AccountsDrawer(), ViewNavigator, SectionHolder {

    private var accountChooserView: LeelooAccountChooserView? = null
    /**
     * Created on first use, during onViewCreated, and kept by the fragment, so it outlives
     * onDestroyView while the view-bound fields are cleared.
     */
    private val optionsAdapter by lazy { OptionsAdapter(requireContext()) }
    private var bonusSectionView: BonusSectionView? = null

    override fun getLayoutResId(): Int = R.layout.accounts_drawer

    override fun isDraggable() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        accountChooserView = LeelooAccountChooserView(
            requireContext(),
            this,
            activity,
            presenterFactory,
            CastUtils.checkedCastTo(activity, AccountSelectionListener::class.java),
            this,
            CastUtils.checkedCastTo(activity, NavDrawerResolver::class.java),
            Locator.from(requireContext()).locate(DesignManager::class.java),
            MailAppDependencies.analytics(requireContext())
        ).apply {
            bindHeader(view)
            refreshAccountInfo()
        }
        LeelooOptionsView(requireContext(), activity, CommonDataManager.from(requireContext()), this,
                Locator.locate(requireContext(), PortalManager::class.java).dualModeChecker, accountChooserView!!).apply {
            addSecurityOptionSection(optionsAdapter)
            addSecurityMenuSection(optionsAdapter)
            addSecuritySection(optionsAdapter)
            addParentalSection(optionsAdapter)
            addPersonalDataSection(optionsAdapter)
            addHelpSection(optionsAdapter)
            addFeedbackSection(optionsAdapter)
            refreshSignOutSection()
        }
        // Kept in a field, unlike the quota, promo and voice views, because onResume forwards to
        // it; the empty scroller object leaves every SectionScroller method at its default.
        bonusSectionView = BonusSectionView(presenterFactory, requireContext(), activity,
                object : BonusSectionView.SectionScroller {}).apply { attachSection(view, this@AccountsDrawer) }
        QuotaSectionView(requireContext(), activity, this, presenterFactory).attachSectionHolder(this)
        PromoSectionView(activity).attach(this)
        // The voice assistant's item, shown while the assistant is offered.
        MarusiaView(activity, presenterFactory).attachSectionHolder(this)
        // The adapter is set last, after every section view has had its chance to add sections.
        view.findViewById<ListView>(R.id.options_list).adapter = optionsAdapter
    }

    override fun onResume() {
        super.onResume()
        bonusSectionView?.onResume()
    }

    /**
     * Each section is wrapped in a fresh SectionedListAdapter.Section on every add, and
     * removeSections builds fresh wrappers as well.
     */
    override fun addSection(section: OptionSection<*>) = optionsAdapter.addSection(SectionedListAdapter.Section(section))

    override fun addLastSection(section: OptionSection<*>, needRefreshAdapter: Boolean) {
        addSection(section)
        // updateSection only notifies the adapter, so when needRefreshAdapter is false no
        // notification comes from here.
        if (needRefreshAdapter) updateSection(section)
    }

    override fun showSection(section: OptionSection<*>) = section.setSectionVisible(true)

    /**
     * The animation flag is dropped; both overloads end in setSectionVisible.
     */
    override fun showSection(section: OptionSection<*>, withAnimation: Boolean) = showSection(section)

    override fun hideSection(section: OptionSection<*>) = section.setSectionVisible(false)

    override fun hideSection(section: OptionSection<*>, withAnimation: Boolean) = hideSection(section)

    /**
     * The section argument is unused: the whole list is notified of a change.
     */
    override fun updateSection(section: OptionSection<*>) = optionsAdapter.notifyDataSetChanged()

    override fun removeSection(section: OptionSection<*>) = removeSections(listOf(section))

    override fun removeSections(sections: Collection<out OptionSection<*>>) {
        optionsAdapter.removeSections(sections.map { SectionedListAdapter.Section(it) })
        // Set again, the list keeps its recycled rows by the sections' view types as they are now.
        view?.findViewById<ListView>(R.id.options_list)?.adapter = optionsAdapter
    }

    override fun onDestroyView() {
        // Cleared before super, so that resetAccountChooser and reloadAccounts, which use safe
        // calls, do nothing while no view exists.
        accountChooserView = null
        bonusSectionView = null
        super.onDestroyView()
    }

    /**
     * A cancelled account switch leaves the carousel on the account that is still current.
     */
    fun resetAccountChooser() {
        accountChooserView?.resetCurrentAccountView()
    }

    fun reloadAccounts() {
        accountChooserView?.reloadAccounts()
    }

    /**
     * isStateSaved is true after onSaveInstanceState, when committing fragment transactions would
     * throw an IllegalStateException, so navigation is refused then.
     */
    override fun canNavigate(): Boolean = isAdded && !isStateSaved

    override fun closeScreen() {
        collapse()
    }
}
