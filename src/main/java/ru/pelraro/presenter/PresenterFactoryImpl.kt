/*
 * Every create method builds a new presenter on each call and keeps nothing, so presenters share
 * only the dependencies held in the constructor's fields. Most presenters get the interactor
 * factory whole. Others get one interactor made here from the screen's arguments, such as an
 * account and filter id, a contact, or an attach with its sender and mail id. Configuration
 * reaches presenters in two forms: some get the repository, others get what getConfiguration
 * returns when the presenter is made. The activity is used to build helpers that need it: the
 * intent processor, the attach navigator, the locator lookup and the tag storage.
 */
package ru.pelraro.presenter

import android.content.Context

import androidx.fragment.app.FragmentActivity

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.attachments.AddAttachmentsPresenter
import ru.pelraro.attachments.AddAttachmentsPresenterImpl
import ru.pelraro.calendar.api.tools.CalendarFeature
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter
import ru.pelraro.dynamicfeature.scanner.ScannerFeaturePresenter
import ru.pelraro.dynamicfeature.scanner.ScannerFeaturePresenterImpl
import ru.pelraro.dynamicfeature.scanner.ScannerNavigator
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.logic.share.impl.IntentProcessorFactory
import ru.pelraro.marusia.MarusiaPresenter
import ru.pelraro.marusia.MarusiaPresenterImpl
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.notifications.tags.SharedPrefsAppTagsStorage
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.account.AccountChooserPresenter
import ru.pelraro.ui.account.AccountChooserPresenterImpl
import ru.pelraro.ui.account.label.AccountLabelPresenter
import ru.pelraro.ui.account.label.AccountLabelPresenterImpl
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenterImpl
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenter
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenterImpl
import ru.pelraro.ui.addressbook.presenter.PopularContactsPresenter
import ru.pelraro.ui.addressbook.presenter.PopularContactsPresenterImpl
import ru.pelraro.ui.apps.promo.AllAppsPromoPresenter
import ru.pelraro.ui.apps.promo.AllAppsPromoPresenterImpl
import ru.pelraro.ui.attachmentsgallery.AttachHolder
import ru.pelraro.ui.attachmentsgallery.AttachPresenter
import ru.pelraro.ui.attachmentsgallery.BaseAttachPresenter
import ru.pelraro.ui.attachmentsgallery.ConnectionStateProvider
import ru.pelraro.ui.attachmentsgallery.ImageAttachPresenter
import ru.pelraro.ui.attachmentsgallery.ImageAttachPresenterImpl
import ru.pelraro.ui.attachmentsgallery.PagerAttachPresenter
import ru.pelraro.ui.attachmentsgallery.PagerAttachPresenterImpl
import ru.pelraro.ui.attachmentsgallery.UnknownAttachPresenter
import ru.pelraro.ui.attachmentsgallery.UnknownAttachPresenterImpl
import ru.pelraro.ui.bonus.presenter.BonusSectionPresenter
import ru.pelraro.ui.bonus.presenter.BonusSectionPresenterImpl
import ru.pelraro.ui.cloud.presentation.CloudSectionPresenter
import ru.pelraro.ui.cloud.presentation.CloudSectionPresenterImpl
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenter
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenterImpl
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenterImpl
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProvider
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterPresenter
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterPresenterImpl
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenterImpl
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsPresenter
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsPresenterImpl
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailPresenterImpl
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiAnalyticDelegate
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPresenter
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPresenterImpl
import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterPresenter
import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterPresenterImpl
import ru.pelraro.ui.fragments.settings.UserProfilePresenter
import ru.pelraro.ui.fragments.settings.UserProfilePresenterImpl
import ru.pelraro.ui.fragments.settings.notifications.portal.PortalAppNotificationsPresenter
import ru.pelraro.ui.fragments.settings.notifications.portal.PortalAppNotificationsPresenterImpl
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingPresenter
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingPresenterImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortPresenter
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortPresenterImpl
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenter
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenterImpl
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenterImpl
import ru.pelraro.ui.photos.ImageViewerPresenter
import ru.pelraro.ui.photos.ImageViewerPresenterImpl
import ru.pelraro.ui.popup.accs.AccountsPopupPresenter
import ru.pelraro.ui.popup.accs.AccountsPopupPresenterImpl
import ru.pelraro.ui.popup.email.NewEmailPopupPresenter
import ru.pelraro.ui.popup.email.NewEmailPopupPresenterImpl
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.portal.presenter.MailPortalPresenterImpl
import ru.pelraro.ui.portal.promo.CalendarPortalOptionPresenter
import ru.pelraro.ui.portal.promo.CalendarPortalOptionPresenterImpl
import ru.pelraro.ui.portal.promo.PortalOptionPresenter
import ru.pelraro.ui.portal.promo.PortalOptionPresenterImpl
import ru.pelraro.ui.portal.promo.PortalPromoData
import ru.pelraro.ui.portal.promo.TasksPortalOptionPresenter
import ru.pelraro.ui.portal.promo.TasksPortalOptionPresenterImpl
import ru.pelraro.ui.presentation.OperationConfirmPresenter
import ru.pelraro.ui.presentation.OperationConfirmPresenterImpl
import ru.pelraro.ui.presenter.BottomAppBarPresenter
import ru.pelraro.ui.presenter.BottomAppBarPresenterImpl
import ru.pelraro.ui.vk.presenter.VkSectionPresenter
import ru.pelraro.ui.vk.presenter.VkSectionPresenterImpl
import ru.pelraro.ui.webview.AttachNavigatorImpl
import ru.pelraro.utils.Locator
import ru.pelraro.utils.StringResolver

/**
 * The screens' presenter factory: holds the shared dependencies that PresenterFactoryCreator
 * gathers once per activity and hands each presenter the ones it takes, with the view and the
 * screen's own arguments. The constructor order is the creator's.
 */
class PresenterFactoryImpl(
    private val activity: FragmentActivity,
    private val interactorFactory: InteractorFactory,
    private val analytics: MailAppAnalytics,
    private val dataManager: CommonDataManager,
    private val configurationRepository: ConfigurationRepository,
    private val dynamicFeatureRepository: DynamicFeatureRepository,
    private val scannerNavigator: ScannerNavigator,
    private val bonusManager: BonusManager,
    private val portalManager: PortalManager,
    private val featureSupportProvider: FeatureSupportProvider,
    private val calendarFeature: CalendarFeature?,
    private val router: Router,
    private val stringResolver: StringResolver,
    private val folderNameProvider: MailboxFolderNameProvider,
    private val connectionStateProvider: ConnectionStateProvider,
) : PresenterFactory {

    /**
     * A new intent processor is built from the activity for each presenter.
     */
    override fun createAddAttachmentsPresenter(view: AddAttachmentsPresenter.View): AddAttachmentsPresenter =
        AddAttachmentsPresenterImpl(view, interactorFactory, IntentProcessorFactory.createIntentProcessor(activity))

    /**
     * The operation and isNewslettersOnly are passed through unchanged to the presenter.
     */
    override fun createOperationConfirmPresenter(
        view: OperationConfirmPresenter.View,
        operation: EditOperation,
        isNewslettersOnly: Boolean
    ): OperationConfirmPresenter = OperationConfirmPresenterImpl(interactorFactory, view, operation, isNewslettersOnly)

    /**
     * Gets the interactor factory itself rather than one interactor, together with the mail id and
     * the shared string resolver.
     */
    override fun createPagerAttachPresenter(view: PagerAttachPresenter.View, mailId: String): PagerAttachPresenter =
        PagerAttachPresenterImpl(view, interactorFactory, mailId, stringResolver)

    /**
     * The presenter gets a cloud section interactor made here, not the whole factory. It also gets
     * the context passed by the caller rather than the activity.
     */
    override fun createCloudSectionPresenter(view: CloudSectionPresenter.View, context: Context): CloudSectionPresenter =
        CloudSectionPresenterImpl(view, interactorFactory.createCloudSectionInteractor(), analytics, context)

    /**
     * Gets the configuration repository, not a configuration value. The analytics delegate holds
     * two lambdas, so the login and the taxi locale are read when analytics runs, not when the
     * presenter is made. orEmpty gives an empty locale when the content, its taxiMeta or the
     * locale is null.
     */
    override fun createTaxiPresenter(
        view: TaxiPresenter.TaxiView,
        contentProvider: MailMessageContentProvider
    ): TaxiPresenter =
        TaxiPresenterImpl(
            view, configurationRepository, contentProvider,
            TaxiAnalyticDelegate(
                analytics,
                { dataManager.mailboxContext.profile.login },
                { contentProvider.getContent()?.taxiMeta?.locale.orEmpty() }
            ),
            interactorFactory
        )

    /**
     * Takes no view. The configuration passed is what getConfiguration returns at this call, and
     * the attach navigator is built over the activity.
     */
    override fun createAttachesPreviewListPlatePresenter(): AttachesPreviewListPlatePresenter =
        AttachesPreviewListPlatePresenterImpl(
            interactorFactory, AttachNavigatorImpl(activity), analytics, configurationRepository.getConfiguration(), dataManager
        )

    /**
     * Built from the same arguments, in the same order, as the tasks option presenter: interactor
     * factory, view, analytics and the promo data.
     */
    override fun createCalendarPortalOptionPresenter(
        view: CalendarPortalOptionPresenter.View,
        portalPromoData: PortalPromoData
    ): CalendarPortalOptionPresenter = CalendarPortalOptionPresenterImpl(interactorFactory, view, analytics, portalPromoData)

    /**
     * Takes no view, only the listener the caller gives, and the interactor factory.
     */
    override fun createFastReplyPresenter(listener: FastReplyPresenter.SmartReplyLoadedListener): FastReplyPresenter =
        FastReplyPresenterImpl(listener, interactorFactory)

    /**
     * Built over one popular contacts interactor rather than the whole factory.
     */
    override fun createPopularContactsPresenter(view: PopularContactsPresenter.View): PopularContactsPresenter =
        PopularContactsPresenterImpl(view, interactorFactory.createPopularContactsInteractor())

    override fun createPaymentsSectionPresenter(view: PaymentsSectionPresenter.View): PaymentsSectionPresenter =
        PaymentsSectionPresenterImpl(view, interactorFactory)

    /**
     * The caller's sending strategy is passed through unchanged, after the interactor factory and
     * the view.
     */
    override fun createNewMailPresenter(
        view: NewMailPresenter.View,
        sendingMessageStrategy: SendingMessageStrategy
    ): NewMailPresenter = NewMailPresenterImpl(interactorFactory, view, sendingMessageStrategy, analytics)

    /**
     * Whether the portal is enabled is read once here and passed as a plain value, so this
     * presenter does not see a later change. calendarFeature may be null and is passed as is. The
     * network manager comes from the data manager.
     */
    override fun createNewActionsPresenter(view: NewActionsPresenter.View): NewActionsPresenter =
        NewActionsPresenterImpl(
            interactorFactory, featureSupportProvider, portalManager.isPortalEnabled(), view, analytics, dataManager,
            calendarFeature, configurationRepository.getConfiguration(), stringResolver, dataManager.networkManager
        )

    override fun createAccountLabelPresenter(view: AccountLabelPresenter.View): AccountLabelPresenter =
        AccountLabelPresenterImpl(interactorFactory, view)

    /**
     * Only delegates to createCloudSectionPresenter, so both methods build the same kind of
     * presenter for the same arguments.
     */
    override fun createCloudSectionPresenterWithContext(
        view: CloudSectionPresenter.View,
        context: Context
    ): CloudSectionPresenter = createCloudSectionPresenter(view, context)

    /**
     * The unknown, image and plain attach presenters take the same arguments and the same shared
     * dependencies. This one and the plain one build their interactor with createAttachInteractor
     * from the holder's attach, the sender and the mail id.
     */
    override fun createUnknownAttachPresenter(
        view: UnknownAttachPresenter.View,
        mailId: String,
        mailAccount: String,
        from: String,
        mailContainsEmptyAttach: Boolean,
        attachHolder: AttachHolder
    ): UnknownAttachPresenter = UnknownAttachPresenterImpl(
        view, interactorFactory.createAttachInteractor(attachHolder.getAttach(), from, mailId), analytics, mailId, from,
        attachHolder, connectionStateProvider, configurationRepository, stringResolver
    )

    /**
     * The interactor is made for this one contact, so a card for another contact needs a new
     * presenter.
     */
    override fun createContactCardPresenter(view: ContactCardPresenter.View, contactInfo: ContactInfo): ContactCardPresenter =
        ContactCardPresenterImpl(view, interactorFactory.createContactInfoInteractor(contactInfo), analytics)

    /**
     * Built from the same arguments, in the same order, as the accounts popup presenter.
     */
    override fun createAccountChooserPresenter(
        view: AccountChooserPresenter.View,
        accountsSelectionListener: AccountSelectionListener
    ): AccountChooserPresenter = AccountChooserPresenterImpl(view, accountsSelectionListener, interactorFactory)

    /**
     * The interactor is bound to this account and filter id. This constructor takes the folder
     * name provider before the string resolver, the reverse of the new filter presenter's order.
     */
    override fun createEditFilterPresenter(view: EditFilterPresenter.View, account: String, filterId: String): EditFilterPresenter =
        EditFilterPresenterImpl(
            view, interactorFactory.createEditFilterInteractor(account, filterId), folderNameProvider, stringResolver
        )

    /**
     * The interactor is bound to the account alone, since there is no filter id to pass.
     */
    override fun createNewFilterPresenter(view: NewFilterPresenter.View, account: String): NewFilterPresenter =
        NewFilterPresenterImpl(view, interactorFactory.createNewFilterInteractor(account), stringResolver, folderNameProvider)

    /**
     * Also gets the bonus manager held by the factory.
     */
    override fun createBonusSectionPresenter(view: BonusSectionPresenter.View): BonusSectionPresenter =
        BonusSectionPresenterImpl(interactorFactory, analytics, view, bonusManager)

    override fun createImageViewerPresenter(
        view: ImageViewerPresenter.View,
        uriProvider: ImageViewerPresenter.UriProvider,
        url: String
    ): ImageViewerPresenter {
        // The image loader is looked up through the activity's locator on every call rather than
        // held by the factory.
        val imageLoader = Locator.from(activity).locate(ImageLoaderRepository::class.java).getImageLoader()
        return ImageViewerPresenterImpl(url, imageLoader, view, uriProvider, interactorFactory)
    }

    override fun createMarusiaPresenter(view: MarusiaPresenter.View): MarusiaPresenter =
        MarusiaPresenterImpl(view, analytics, interactorFactory)

    override fun createUserProfilePresenter(view: UserProfilePresenter.View): UserProfilePresenter =
        UserProfilePresenterImpl(view, interactorFactory)

    /**
     * Differs from the unknown and plain attach presenters only in its interactor, which is made
     * by createImageAttachInteractor.
     */
    override fun createImageAttachPresenter(
        view: ImageAttachPresenter.View,
        mailId: String,
        mailAccount: String,
        from: String,
        mailContainsEmptyAttach: Boolean,
        attachHolder: AttachHolder
    ): ImageAttachPresenter = ImageAttachPresenterImpl(
        view, interactorFactory.createImageAttachInteractor(attachHolder.getAttach(), from, mailId), analytics, mailId, from,
        attachHolder, connectionStateProvider, configurationRepository, stringResolver
    )

    /**
     * Uses the address book interactor. createAddressBookPresenterForPermissions builds the same
     * presenter class with the same view and delegate.
     */
    override fun createAddressBookPresenter(
        view: AddressBookPresenter.View,
        delegate: AddressBookPresenter.PermissionsDelegate
    ): AddressBookPresenter = AddressBookPresenterImpl(view, interactorFactory.createAddressBookInteractor(), delegate)

    /**
     * The phone picker's address book: the same presenter over the select-phone interactor.
     */
    override fun createAddressBookPresenterForPermissions(
        view: AddressBookPresenter.View,
        delegate: AddressBookPresenter.PermissionsDelegate
    ): AddressBookPresenter = AddressBookPresenterImpl(view, interactorFactory.createSelectPhoneInteractor(), delegate)

    /**
     * Built over one smart sort interactor made here.
     */
    override fun createSmartSortPresenter(view: SmartSortPresenter.View): SmartSortPresenter =
        SmartSortPresenterImpl(view, interactorFactory.createSmartSortInteractor())

    /**
     * Gets the configuration value returned at this call, not the repository.
     */
    override fun createBottomAppBarPresenter(view: BottomAppBarPresenter.View): BottomAppBarPresenter =
        BottomAppBarPresenterImpl(interactorFactory, view, configurationRepository.getConfiguration())

    override fun createPortalOptionPresenter(view: PortalOptionPresenter.View): PortalOptionPresenter =
        PortalOptionPresenterImpl(interactorFactory, view, analytics)

    /**
     * The only presenter here that is handed the activity itself.
     */
    override fun createMyTargetAdsPresenter(view: MyTargetAdsPresenter.View): MyTargetAdsPresenter =
        MyTargetAdsPresenterImpl(interactorFactory, view, activity)

    override fun createAccountsPopupPresenter(
        view: AccountsPopupPresenter.View,
        accountsSelectionListener: AccountSelectionListener
    ): AccountsPopupPresenter = AccountsPopupPresenterImpl(view, accountsSelectionListener, interactorFactory)

    /**
     * The slot is passed through as given.
     */
    override fun createAllAppsPromoPresenter(view: AllAppsPromoPresenter.View, slot: Int): AllAppsPromoPresenter =
        AllAppsPromoPresenterImpl(view, slot, interactorFactory)

    /**
     * Gets the configuration repository itself, unlike the bottom bar presenter, which gets a
     * value.
     */
    override fun createFoldersSettingsPresenter(view: FoldersSettingsPresenter.View): FoldersSettingsPresenter =
        FoldersSettingsPresenterImpl(interactorFactory, view, analytics, configurationRepository)

    /**
     * Built over one personal data processing interactor, with the configuration value returned at
     * this call.
     */
    override fun createPersonalDataProcessingPresenter(
        view: PersonalDataProcessingPresenter.View
    ): PersonalDataProcessingPresenter = PersonalDataProcessingPresenterImpl(
        view, interactorFactory.createPersonalDataProcessingInteractor(), configurationRepository.getConfiguration(),
        stringResolver
    )

    /**
     * The error delegate comes first in this method's parameters but third in the presenter's
     * constructor. The router is the factory's shared one.
     */
    override fun createMailPortalPresenter(
        errorDelegate: AccessibilityErrorDelegate,
        view: MailPortalPresenter.View
    ): MailPortalPresenter = MailPortalPresenterImpl(interactorFactory, view, errorDelegate, router)

    /**
     * The interactor is bound to the account and filter id, as for the edit filter presenter, but
     * no folder name provider is passed.
     */
    override fun createViewFilterPresenter(view: ViewFilterPresenter.View, account: String, filterId: String): ViewFilterPresenter =
        ViewFilterPresenterImpl(view, interactorFactory.createViewFilterInteractor(account, filterId), stringResolver)

    /**
     * Gets the configuration value, the shared feature support provider and the calendar feature,
     * which may be null.
     */
    override fun createNewEmailPopupPresenter(view: NewEmailPopupPresenter.View): NewEmailPopupPresenter =
        NewEmailPopupPresenterImpl(
            view, interactorFactory, analytics, configurationRepository.getConfiguration(), featureSupportProvider, calendarFeature
        )

    override fun createVkSectionPresenter(view: VkSectionPresenter.View, context: Context): VkSectionPresenter =
        VkSectionPresenterImpl(interactorFactory, view)

    /**
     * The plain attach presenter is BaseAttachPresenter itself, built exactly like the unknown
     * attach one.
     */
    override fun createAttachPresenter(
        view: AttachPresenter.View,
        mailId: String,
        mailAccount: String,
        from: String,
        mailContainsEmptyAttach: Boolean,
        attachHolder: AttachHolder
    ): AttachPresenter = BaseAttachPresenter(
        view, interactorFactory.createAttachInteractor(attachHolder.getAttach(), from, mailId), analytics, mailId, from,
        attachHolder, connectionStateProvider, configurationRepository, stringResolver
    )

    /**
     * Built the same way as createCalendarPortalOptionPresenter.
     */
    override fun createTasksPortalOptionPresenter(
        view: TasksPortalOptionPresenter.View,
        portalPromoData: PortalPromoData
    ): TasksPortalOptionPresenter = TasksPortalOptionPresenterImpl(interactorFactory, view, analytics, portalPromoData)

    /**
     * A new SharedPrefsAppTagsStorage is made over the activity on each call; the given app
     * adapter is passed through.
     */
    override fun createPortalAppNotificationsPresenter(
        view: PortalAppNotificationsPresenter.View,
        app: TabAppAdapter
    ): PortalAppNotificationsPresenter = PortalAppNotificationsPresenterImpl(view, app, SharedPrefsAppTagsStorage(activity))

    /**
     * The scanner provider is fetched from the dynamic feature repository at this call. The
     * presenter also gets the shared scanner navigator.
     */
    override fun createScannerFeaturePresenter(view: DynamicFeaturePresenter.View): ScannerFeaturePresenter =
        ScannerFeaturePresenterImpl(
            interactorFactory, view, dynamicFeatureRepository.getScannerProvider(), analytics, scannerNavigator
        )
}
