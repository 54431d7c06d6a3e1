/*
 * Builds and maintains an account menu list. Each add method creates one option item with a click
 * handler, wraps it in a section and appends it to the OptionsAdapter; feature-gated sections are
 * also stored in a field and get their visibility set at once. Visibility goes through
 * updateSection, which asks SectionHolder to show a section only when its MailFeature holds for
 * the current mailbox context and, where one is given, its DualModeService is enabled. When user
 * data loads or the mailbox context changes, refreshAllSections repeats every check with
 * animation, rebuilds the sign-out block at the end of the list and replaces the mailbox settings
 * item. Click handlers record a SessionTracker action and an analytics event, then start an
 * activity, a portal service, or a URL that Navigator resolves with the current login attached.
 */
package ru.pelraro.ui.options

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import com.my.mail.R

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.GetUserDataResult
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.miniapp.view.MiniappActivity
import ru.pelraro.portal.dual.ServiceModeResolver
import ru.pelraro.portal.kit.PortalKitHelper
import ru.pelraro.ui.account.AccountChooserView
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.EmptyOptionDivider
import ru.pelraro.ui.fragments.adapter.EmptyOptionDividerSection
import ru.pelraro.ui.fragments.adapter.FolderListSection
import ru.pelraro.ui.fragments.adapter.LeelooSignOutOptionSection
import ru.pelraro.ui.fragments.adapter.OptionDivider
import ru.pelraro.ui.fragments.adapter.OptionDividerSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.adapter.SecurityOptionSection
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.fragments.settings.DeveloperSettingsActivity
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker

/**
 * SectionHolder does the actual showing, hiding and appending of sections, ServiceModeResolver
 * answers the service checks, and AccountChooserView supplies the items for the sign-out block.
 */
class LeelooOptionsView(context: Context,
                        activity: Activity,
                        dataManager: DataManager,
                        private val sectionHolder: SectionHolder,
                        private val serviceModeResolver: ServiceModeResolver,
                        private val accountChooserView: AccountChooserView) : OptionsView(context, activity, dataManager) {
    /**
     * Each of these fields stays null until its add method runs, and updateSection skips a null
     * section. Any refresh that runs before the add call therefore leaves that entry untouched.
     */
    private var videoCallsSection: FolderListSection? = null
    private var onlineBonusSection: FolderListSection? = null
    private var subscriptionsSection: FolderListSection? = null
    private var parentalSection: FolderListSection? = null
    private var paymentCenterSection: FolderListSection? = null
    private var finesSection: FolderListSection? = null
    private var covidSection: FolderListSection? = null
    private var miniappsSection: FolderListSection? = null
    private var addressBookSection: FolderListSection? = null
    /**
     * Kept so that updateSecurityOptionItems can replace this section's item on every refresh.
     */
    private var securityOptionSection: SecurityOptionSection? = null

    private val sessionTracker = SessionTracker.getInstance(context)
    /**
     * Fetched once at construction and reused by the URL-opening click handlers for covid and
     * clean master.
     */
    private val configuration: Configuration = ConfigurationRepository.from(context).getConfiguration()
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
    /**
     * Holds the divider and sign-out section from the last updateSignOutSection call, so the next
     * call can remove them before adding new ones.
     */
    private val sections = mutableListOf<OptionSection<*>>()

    /**
     * The item built here opens application settings through openSettings, so a click is also
     * tracked and reported. The section is not stored, so no refresh changes it.
     */
    fun addSecuritySection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator.create(context).createSettingsItem {
            openSettings()
        }
        optionAdapter.addSection(SectionedListAdapter.Section(SecurityOptionSection(activity, info)))
    }

    fun addAddressBookSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator.create(context).createAddressBookItem {
            startAddressBookPortal()
        }
        val section = SecurityOptionSection(activity, info)
        addressBookSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        // Runs without animation. The section shows only while the notVk feature holds and the
        // ADDRESS_BOOK service is enabled.
        updateAddressBookSection()
    }

    /**
     * Adds an appearance settings item, not a security one. The section is not kept in a field, so
     * it is never hidden.
     */
    fun addSecurityMenuSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator.create(context).createAppearanceItem {
            openAppearance()
        }
        optionAdapter.addSection(SectionedListAdapter.Section(SecurityOptionSection(activity, info)))
    }

    fun addVideoCallsSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator.create(context).createCallsItem {
            openCalls()
        }
        val section = AccountSettingsSection(activity, listOf(info))
        videoCallsSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        // The first check runs without animation. refreshAllSections repeats it with animation
        // once user data or the context changes.
        updateVideoCallsSection()
    }

    fun addSubscriptionsSection(optionAdapter: OptionsAdapter) {
        // The item opens configuration.supportUrl with the account login attached. Visibility
        // follows the manageSubscription feature and the SUBSCRIPTIONS service.
        val info = OptionItemInfoFactoryCreator.create(context).createCleanMasterItem {
            openCleanMaster()
        }
        val section = AccountSettingsSection(activity, listOf(info))
        subscriptionsSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateSubscriptionsSection()
    }

    fun addCovidSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator.create(context).createCovidItem {
            openCovid()
        }
        val section = AccountSettingsSection(activity, listOf(info))
        covidSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateCovidSection()
    }

    fun addFinesSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator.create(context).createFinesItem {
            openFines()
        }
        val section = AccountSettingsSection(activity, listOf(info))
        finesSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateFinesSection()
    }

    /**
     * Adds a titled divider, then runs each callback. The divider is hidden if any section added
     * by the callbacks is hidden. Its visibility is decided only here; refreshAllSections does not
     * revisit it.
     */
    fun addDividerSection(optionAdapter: OptionsAdapter,
                          title: Int,
                          vararg addSections: () -> Unit) {
        val optionDividerSection =
                OptionDividerSection(activity, OptionDivider(activity.getString(title)))
        optionAdapter.addSection(SectionedListAdapter.Section(optionDividerSection))
        for (add in addSections) {
            add()
        }
        // The sections added above are the last ones in the adapter
        val firstPos: Int = optionAdapter.count - addSections.size
        val lastPos: Int = optionAdapter.count
        for (i in firstPos until lastPos) {
            // Every section added by the callbacks must be an AccountSettingsSection, otherwise
            // this cast throws. The check reads whatever hidden state the callbacks' own update
            // calls left behind.
            if ((optionAdapter.getAdapter(i) as AccountSettingsSection).isHidden()) {
                sectionHolder.hideSection(optionDividerSection)
                return
            }
        }
        sectionHolder.showSection(optionDividerSection)
    }

    fun addPersonalDataSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator.create(context).createPersonalDataItem {
            openPersonalData()
        }
        val section = AccountSettingsSection(activity, listOf(info))
        optionAdapter.addSection(SectionedListAdapter.Section(section))
    }

    /**
     * Stores the section, so each refresh rebuilds its mailbox settings item through
     * updateSecurityOptionItems.
     */
    fun addSecurityOptionSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator.create(context).createMailboxSettingsItem {
            openMailboxSettings()
        }
        val section = SecurityOptionSection(activity, info)
        securityOptionSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
    }

    fun addMiniappsSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator.create(context).createMiniappItem {
            openMiniapp()
        }
        val section = AccountSettingsSection(activity, listOf(info))
        miniappsSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateMiniappsSection()
    }

    fun addOnlineBonusSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator.create(context).createOnlineBonusItem {
            openOnlineBonus()
        }
        val section = AccountSettingsSection(activity, listOf(info))
        onlineBonusSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateOnlineBonusSection()
    }

    fun addHelpSection(optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator.create(context).createInformationItem {
            openInformation()
        }
        optionAdapter.addSection(SectionedListAdapter.Section(SecurityOptionSection(activity, info)))
    }

    fun addParentalSection(optionAdapter: OptionsAdapter) {
        // The item opens login and security settings. Its visibility is gated by the
        // securitySettingsParental feature.
        val info = OptionItemInfoFactoryCreator.create(context).createLoginAndSecurityItem {
            openLoginAndSecurity()
        }
        val section = SecurityOptionSection(activity, info)
        parentalSection = section
        optionAdapter.addSection(SectionedListAdapter.Section(section))
        updateParentalSection()
    }

    /**
     * Appends a developer settings entry as an always-present section.
     */
    open fun addHeaderSecuritySection(header: View, optionAdapter: OptionsAdapter) {
        val info = OptionItemInfoFactoryCreator.create(context).createDeveloperSettingsItem {
            openDeveloperSettings()
        }
        optionAdapter.addSection(SectionedListAdapter.Section(SecurityOptionSection(activity, info)))
    }

    /**
     * Rebuilds the sign-out block but asks SectionHolder not to refresh the adapter, unlike the
     * call in refreshAllSections.
     */
    fun refreshSignOutSection() {
        updateSignOutSection(false)
    }

    override fun onUserDataLoaded(mailboxProfile: MailboxProfile, loginResult: GetUserDataResult) = refreshAllSections()

    /**
     * Re-runs every stored section's visibility check with animation, rebuilds the sign-out block
     * with an adapter refresh, then swaps the mailbox settings item. Sections whose field is still
     * null are skipped.
     */
    private fun refreshAllSections() {
        updateVideoCallsSection(true)
        updateSubscriptionsSection(true)
        updateOnlineBonusSection(true)
        updateParentalSection(true)
        updatePaymentCenterSection(true)
        updateFinesSection(true)
        updateMiniappsSection(true)
        updateCovidSection(true)
        updateAddressBookSection(true)
        updateSignOutSection(true)
        updateSecurityOptionItems()
    }

    private fun updateOnlineBonusSection(withAnimation: Boolean = false) {
        updateSection(onlineBonusSection, withAnimation, MailFeature.onlineBonus)
    }

    private fun updateAddressBookSection(withAnimation: Boolean = false) {
        updateSection(addressBookSection, withAnimation, MailFeature.notVk, DualModeService.ADDRESS_BOOK)
    }

    private fun updateMiniappsSection(withAnimation: Boolean = false) {
        updateSection(miniappsSection, withAnimation, MailFeature.miniappsEnabled)
    }

    private fun updateCovidSection(withAnimation: Boolean = false) {
        updateSection(covidSection, withAnimation, MailFeature.covid)
    }

    private fun updatePaymentCenterSection(withAnimation: Boolean) {
        updateSection(paymentCenterSection, withAnimation, MailFeature.paymentCenterInAccountMenu)
    }

    private fun updateFinesSection(withAnimation: Boolean = false) {
        updateSection(finesSection, withAnimation, MailFeature.fines)
    }

    private fun updateSubscriptionsSection(withAnimation: Boolean = false) {
        updateSection(subscriptionsSection, withAnimation, MailFeature.manageSubscription, DualModeService.SUBSCRIPTIONS)
    }

    private fun updateVideoCallsSection(withAnimation: Boolean = false) {
        updateSection(videoCallsSection, withAnimation, MailFeature.callsAccountMenu, DualModeService.VIDEOCALLS)
    }

    private fun updateParentalSection(withAnimation: Boolean = false) {
        updateSection(parentalSection, withAnimation, MailFeature.securitySettingsParental)
    }

    /**
     * Does nothing for a null section. Otherwise it shows the section only when the feature check
     * passes and the service is absent or enabled. For example, the address book section is hidden
     * when notVk holds but ADDRESS_BOOK is disabled.
     */
    private fun updateSection(section: FolderListSection?,
                              withAnimation: Boolean,
                              feature: MailFeature<Context>? = null,
                              service: DualModeService? = null) {
        section?.run {
            if (isFeatureAvailable(feature)
                    && (service == null || isServiceAvailable(service))) {
                sectionHolder.showSection(this, withAnimation)
            } else {
                sectionHolder.hideSection(this, withAnimation)
            }
        }
    }

    /**
     * A null feature counts as available. Otherwise the current mailbox context decides.
     */
    private fun isFeatureAvailable(feature: MailFeature<Context>?): Boolean {
        return feature == null ||
                dataManager.mailboxContext.hasFeatures(feature, context)
    }

    private fun isServiceAvailable(service: DualModeService?): Boolean {
        return service == null || serviceModeResolver.isEnabled(service)
    }

    private fun openDeveloperSettings() {
        startDeveloperSettings()
    }

    /**
     * Controls whether the quick-action item is placed in the sign-out block.
     */
    private fun hasParentSession(): Boolean {
        return isFeatureAvailable(MailFeature.parentSessionCurrent)
    }

    override fun onContextChanged(mailboxContext: MailboxContext?) {
        // The base handler runs before the refresh, so the feature checks see whatever state it
        // updates.
        super.onContextChanged(mailboxContext)
        refreshAllSections()
    }

    private fun startApplicationSettings() {
        promoManager.markSettingsPromoShown()
        activity.startActivity(Intent(activity, ApplicationSettingsActivity::class.java))
    }

    /**
     * The highlight flag is read and sent before startApplicationSettings marks the settings promo
     * as shown, so analytics records the state from before this click.
     */
    override fun openSettings() {
        sessionTracker.trackAction("Settings")
        analytics.openSettingsAction(promoManager.shouldHighlightSettingsButton())
        startApplicationSettings()
    }

    private fun openInformation() {
        startInformationSettings()
        sessionTracker.trackAction("Information")
        analytics.onInformationClicked()
    }

    private fun startInformationSettings() {
        activity.startActivity(Intent(activity, InformationSettingsActivity::class.java))
    }

    /**
     * Attaches the current login to the executor's extras, resolves the URL through the Navigator
     * found by Locator, and lets PendingActionObserver run the resulting action on the main thread
     * with that executor.
     */
    private fun openUrlWithAccount(url: String) {
        val executor: ContextExecutor<Activity> = ActivityContextExecutor(activity)
        // Extras are filled before observing, so the pending action receives the login when it
        // runs.
        executor.extras
                .putString("account_login",
                        dataManager.currentToken!!)
        val future: ObservableFuture<NavigatorPendingAction> =
                Locator.from(context).locate(Navigator::class.java).resolve(url)
        future.observe(Schedulers.mainThread(), PendingActionObserver(executor))
    }

    private fun openCovid() {
        analytics.sendCovidClickAnalytics()
        openUrlWithAccount(configuration.covidUrl)
        sessionTracker.trackAction("Covid")
    }

    private fun openOnlineBonus() {
        analytics.sendOnlineBonusClickAnalytics()
        openUrlWithAccount(configuration.regionCode)
    }

    private fun openCleanMaster() {
        openUrlWithAccount(configuration.supportUrl)
        sessionTracker.trackAction("CleanMaster")
    }

    private fun openMailboxSettings() {
        startMailSettings()
        sessionTracker.trackAction("MailboxSettings")
        analytics.onMailboxSettingsClicked()
    }

    private fun openLoginAndSecurity() {
        openSecuritySettings()
        sessionTracker.trackAction("LoginAndSecurity")
        analytics.onLoginAndSecurityClicked()
    }

    /**
     * Uses a fresh lookup of the same analytics dependency that the analytics field was built
     * from.
     */
    private fun openPersonalData() {
        startPersonalDataSettings()
        MailAppDependencies.analytics(context).onPersonalDataClicked()
        sessionTracker.trackAction("PersonalData")
    }

    private fun openAppearance() {
        startAppearanceSettings()
        sessionTracker.trackAction("Appearance")
        analytics.onAppearanceClicked()
    }

    private fun startDeveloperSettings() {
        activity.startActivity(Intent(activity, DeveloperSettingsActivity::class.java))
    }

    fun openSecuritySettings() {
        activity.startActivity(Intent(activity, SecuritySettingsActivity::class.java))
    }

    private fun startMailSettings() {
        activity.startActivity(Intent(activity, MailSettingsActivity::class.java))
    }

    private fun startAppearanceSettings() {
        activity.startActivity(Intent(activity, AppearanceSettingsActivity::class.java))
    }

    private fun startMiniapp() {
        // With no current token, nothing is started. openMiniapp still tracks the action and sends
        // analytics in that case.
        dataManager.currentToken?.let { login ->
            val intent = Intent(activity, MiniappActivity::class.java)
            intent.putExtra("account_login", login)
            activity.startActivity(intent)
        }
    }

    private fun startAddressBookPortal() {
        PortalKitHelper.openService(activity, "AddressBook")
    }

    private fun openMiniapp() {
        startMiniapp()
        sessionTracker.trackAction("MiniApp")
        analytics.onMiniappClicked()
    }

    private fun startPersonalDataSettings() {
        activity.startActivity(Intent(activity, PersonalDataSettingsActivity::class.java))
    }

    private fun openCalls() {
        analytics.onVideocallsInMenuClicked()
        CallsActivity.start(context)
        sessionTracker.trackAction("Calls")
    }

    private fun openFines() {
        openUrlWithAccount(context.getString(R.string.add_documents_url))
        analytics.sendFinesClickAnalytics()
    }

    private fun isAddAccountInSignOutEnabled(): Boolean {
        return isFeatureAvailable(MailFeature.addAccountButtonInSignOut)
    }

    /**
     * Removes the previously added sign-out block and builds a new one, which SectionHolder places
     * last.
     */
    private fun updateSignOutSection(needRefreshAdapter: Boolean) {
        val items = ArrayList<OptionsAdapter.OptionItemInfo>()
        sectionHolder.removeSections(sections)
        sections.clear()
        val divider = EmptyOptionDividerSection(activity, EmptyOptionDivider())
        val signOutSectionItem = accountChooserView.createSignOutSectionItem()
        val quickActionItem = accountChooserView.createQuickActionItem()
        val addAccountEnabled = isAddAccountInSignOutEnabled()
        // The divider and the sign-out item appear only with the addAccountButtonInSignOut
        // feature. For example, with that feature off and a parent session present, the block
        // holds only the quick-action item and has no divider.
        if (addAccountEnabled) {
            sectionHolder.addSection(divider)
            items.add(signOutSectionItem)
        }
        if (hasParentSession()) {
            items.add(quickActionItem)
        }
        val signOutSection = LeelooSignOutOptionSection(context, items, addAccountEnabled)
        // The divider is recorded even when it was not added, so the next call passes both
        // sections to removeSections.
        sections.addAll(listOf(divider, signOutSection))
        sectionHolder.addLastSection(signOutSection, needRefreshAdapter)
    }

    /**
     * Builds a new mailbox settings item on each call and sets it as the section's only item. This
     * does nothing until addSecurityOptionSection has run.
     */
    private fun updateSecurityOptionItems() {
        val securityOptionItem = OptionItemInfoFactoryCreator.create(context).createMailboxSettingsItem {
            openMailboxSettings()
        }
        securityOptionSection?.setItems(listOf(securityOptionItem))
    }

    companion object
}
