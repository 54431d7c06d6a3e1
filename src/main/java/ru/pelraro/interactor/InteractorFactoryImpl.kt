/*
 * Builds the app's interactors from a fixed set of injected managers, repositories and platform
 * services. Each create or get method hands obtainer an implementation class, sometimes with a
 * string key, plus a lambda that constructs the interactor, so nothing is built unless obtainer
 * invokes that lambda. Methods that take a filter id, mail id, attachment or caller key turn it
 * into the key, while their other arguments reach only the constructor. Four list interactors are
 * built by itemsListInteractorCreator rather than here. Background work gets an IoExecutor wired
 * to accessor and dataManager.
 */
package ru.pelraro.interactor

import android.content.ContentResolver

import com.google.android.play.core.splitinstall.SplitInstallManager

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.attachments.AddAttachmentsInteractor
import ru.pelraro.attachments.AddAttachmentsInteractorImpl
import ru.pelraro.attachments.CloudAttachmentsInteractor
import ru.pelraro.attachments.CloudAttachmentsInteractorImpl
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.deeplink.DeeplinkInteractor
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractorImpl
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.logic.folders.interactor.FolderItemsInteractor
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.LoadItemsInteractor
import ru.pelraro.logic.folders.interactor.LoadItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.MailItemActionsInteractor
import ru.pelraro.logic.folders.interactor.MailItemActionsInteractorImpl
import ru.pelraro.logic.folders.interactor.SearchItemsInteractor
import ru.pelraro.logic.folders.interactor.SearchItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractor
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractorImpl
import ru.pelraro.logic.mytarget.MyTargetAdsManager
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl
import ru.pelraro.logic.paymentcenter.PaymentCenterManager
import ru.pelraro.logic.profile.UserProfileManager
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.marusia.MarusiaInteractor
import ru.pelraro.marusia.MarusiaInteractorImpl
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.portal.Features
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.features.LoadFileInfoFeature
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractorImpl
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractorImpl
import ru.pelraro.ui.addressbook.interactor.PopularContactsInteractor
import ru.pelraro.ui.addressbook.interactor.PopularContactsInteractorImpl
import ru.pelraro.ui.addressbook.interactor.SelectPhoneInteractorImpl
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.apps.promo.AllAppsPromoInteractor
import ru.pelraro.ui.apps.promo.AllAppsPromoInteractorImpl
import ru.pelraro.ui.attachmentsgallery.AttachInteractor
import ru.pelraro.ui.attachmentsgallery.BaseAttachInteractor
import ru.pelraro.ui.attachmentsgallery.ImageAttachInteractor
import ru.pelraro.ui.attachmentsgallery.ImageAttachInteractorImpl
import ru.pelraro.ui.attachmentsgallery.PagerAttachmentInteractor
import ru.pelraro.ui.attachmentsgallery.PagerAttachmentInteractorImpl
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractorImpl
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractor
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractorImpl
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.LoadMessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.LoadMessageContentInteractorImpl
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyInteractor
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyInteractorImpl
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProvider
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterInteractorImpl
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.PaymentMetaInteractor
import ru.pelraro.ui.fragments.mailbox.plates.PaymentMetaInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiInteractor
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiInteractorImpl
import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterInteractor
import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterInteractorImpl
import ru.pelraro.ui.fragments.settings.UserProfileInteractor
import ru.pelraro.ui.fragments.settings.UserProfileInteractorImpl
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingInteractor
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingInteractorImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortInteractor
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortInteractorImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorage
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.paymentsection.PaymentsSectionInteractor
import ru.pelraro.ui.paymentsection.PaymentsSectionInteractorImpl
import ru.pelraro.ui.photos.ImageViewerInteractor
import ru.pelraro.ui.photos.ImageViewerInteractorImpl
import ru.pelraro.ui.portal.interactor.MailPortalInteractor
import ru.pelraro.ui.portal.interactor.MailPortalInteractorImpl
import ru.pelraro.ui.portal.promo.PortalPromoData
import ru.pelraro.ui.portal.promo.PortalSectionInteractor
import ru.pelraro.ui.portal.promo.PortalSectionInteractorImpl
import ru.pelraro.ui.presentation.OperationConfirmInteractor
import ru.pelraro.ui.presentation.OperationConfirmInteractorImpl
import ru.pelraro.ui.vk.interactor.VkSectionInteractor
import ru.pelraro.ui.vk.interactor.VkSectionInteractorImpl
import ru.pelraro.ui.webview.AttachmentsInteractor
import ru.pelraro.ui.webview.AttachmentsInteractorImpl
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.log.Logger

/**
 * Holds only constructor-injected collaborators and no mutable state. Apart from the executor
 * property and two global lookups (the MyTarget singleton and Features.instance), every dependency
 * an interactor receives comes from these fields, from values read off them, or from method
 * arguments.
 */
class InteractorFactoryImpl(
    private val obtainer: InteractorObtainer,
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager,
    private val configuration: Configuration,
    private val featureSupportProvider: FeatureSupportProvider,
    private val analytics: MailAppAnalytics,
    private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
    private val dynamicFeatureRepository: DynamicFeatureRepository,
    private val splitInstallManager: SplitInstallManager,
    private val paymentCenterManager: PaymentCenterManager,
    private val contentResolver: ContentResolver,
    private val accountManager: AccountManagerWrapper,
    private val myTargetAdsManager: MyTargetAdsManager,
    private val directoryRepository: DirectoryRepository,
    private val permissionManager: PermissionManager,
    private val portalManager: PortalManager,
    private val lastSeenManager: LastSeenManager,
    private val smartSortLocalStorage: SmartSortLocalStorage,
    private val smartSortManager: SmartSortManager,
    private val deeplinkInteractor: DeeplinkInteractor,
    private val userProfileManager: UserProfileManager,
    private val licenseAgreementManager: LicenseAgreementManager,
    private val mailboxFolderNameProvider: MailboxFolderNameProvider,
    private val logger: Logger,
    private val imageLoaderRepository: ImageLoaderRepository,
    private val itemsListInteractorCreator: ItemsListInteractorCreator,
    private val universalLinkManager: UniversalLinkManager
) : InteractorFactory {

    // Has no backing field, so every read runs the getter and builds a new IoExecutor. Interactors
    // built through this property never share an executor, and one lambda that reads it twice
    // would get two.
    private val executor: CoroutineExecutor
        get() = IoExecutor(accessor, dataManager)

    // Key that identifies a single attachment of a given mail
    private fun buildAttachKey(mailId: String, attachInfo: AttachInformation) =
            mailId + "_" + attachInfo.fullName + "_" + attachInfo.contentLength + "_" + attachInfo.contentType

    // No key is given, so the class is the only identifier passed to obtainer. The interactor gets
    // its own executor plus the shared analytics, feature checks and configuration.
    override fun createVkSectionInteractor(): VkSectionInteractor =
            obtainer.obtain(VkSectionInteractorImpl::class.java) {
                VkSectionInteractorImpl(dataManager, executor, analytics, featureSupportProvider, configuration)
            }

    // Needs no executor or accessor, only dataManager and portalManager.
    override fun createMarusiaInteractor(): MarusiaInteractor = obtainer.obtain(MarusiaInteractorImpl::class.java) {
        MarusiaInteractorImpl(dataManager, portalManager)
    }

    // The class here only names the request to obtainer; the object is whatever
    // itemsListInteractorCreator returns. If the creator starts building a different type, this
    // class argument should be kept in step.
    override fun createThreadItemsInteractor(): ThreadItemsInteractor =
            obtainer.obtain(ThreadItemsInteractorImpl::class.java) {
                itemsListInteractorCreator.createThreadItemsInteractor()
            }

    // Returns an AddressBookInteractor but is requested under SelectPhoneInteractorImpl, which
    // keeps it apart from the one createAddressBookInteractor requests under
    // AddressBookInteractorImpl. Note the argument order: contactDataManager comes first here,
    // dataManager first in the address book variant.
    override fun createSelectPhoneInteractor(): AddressBookInteractor =
            obtainer.obtain(SelectPhoneInteractorImpl::class.java) {
                SelectPhoneInteractorImpl(
                    dataManager.contactDataManager,
                    dataManager,
                    featureSupportProvider, lastSeenManager, executor, configuration
                )
            }

    // Construction is delegated to itemsListInteractorCreator, as for thread, folder and load
    // lists.
    override fun createSearchItemsInteractor(): SearchItemsInteractor =
            obtainer.obtain(SearchItemsInteractorImpl::class.java) {
                itemsListInteractorCreator.createSearchItemsInteractor()
            }

    // Takes the accessor together with dataManager, the same pair the taxi plate interactor
    // receives.
    override fun createPaymentMetaInteractor(): PaymentMetaInteractor =
        obtainer.obtain(PaymentMetaInteractorImpl::class.java) {
            PaymentMetaInteractorImpl(accessor, dataManager)
        }

    override fun createUnreadMessagesStateInteractor(): UnreadMessagesStateInteractor =
        obtainer.obtain(UnreadMessagesStateInteractorImpl::class.java) {
            UnreadMessagesStateInteractorImpl(dataManager)
        }

    // Builds the popular contacts interactor around a contacts source, the section config read
    // from configuration at construction, and analytics.
    override fun createPopularContactsInteractor(): PopularContactsInteractor =
        obtainer.obtain(PopularContactsInteractorImpl::class.java) {
            // The inner obtain is evaluated only while the outer lambda runs, so the contacts
            // source is requested only when a popular-contacts interactor is being built. Its
            // "POPULAR" key separates it from the unkeyed MostPriorityContactsInteractorImpl that
            // createMostPriorityContactsInteractor requests, although both are constructed with
            // identical arguments.
            PopularContactsInteractorImpl(
                obtainer.obtain(
                    MostPriorityContactsInteractorImpl::class.java,
                    "POPULAR"
                ) {
                    // dataManager.currentToken is read when this lambda runs, so the interactor
                    // receives the token current at construction time, not one read later.
                    MostPriorityContactsInteractorImpl(
                        dataManager,
                        dataManager.contactDataManager,
                        executor,
                        dataManager.currentToken
                    )
                },
                configuration.popularContactSectionConfig,
                analytics
            )
        }

    // The fixed "Scanner" key and getScannerProvider tie this getter to the scanner feature alone;
    // install requests go through the injected SplitInstallManager.
    override fun getDynamicFeatureInteractor(): DynamicFeatureInteractor =
            obtainer.obtain(DynamicFeatureInteractorImpl::class.java, "Scanner") {
                DynamicFeatureInteractorImpl(splitInstallManager,
                        dynamicFeatureRepository.getScannerProvider())
            }

    // filterId is both the key and a constructor argument, so each filter id yields its own
    // identifier. account reaches only the constructor, so the same filterId requested for two
    // accounts yields the same class and key.
    override fun createEditFilterInteractor(account: String, filterId: String): EditFilterInteractor =
            obtainer.obtain(EditFilterInteractorImpl::class.java, filterId) {
                EditFilterInteractorImpl(account, analytics, filterId, dataManager, mailboxFolderNameProvider, logger)
            }

    // Uses the injected myTargetAdsManager, whereas createAllAppsPromoInteractor fetches the
    // MyTarget singleton itself.
    override fun createCrossPromoInteractor(): CrossPromoInteractor =
            obtainer.obtain(CrossPromoInteractorImpl::class.java) {
                CrossPromoInteractorImpl(analytics, myTargetAdsManager, accessor)
            }

    override fun createAttachInteractor(attachInfo: AttachInformation, from: String, mailId: String):
            AttachInteractor {
        // The key comes from buildAttachKey, joining mail id, file name, length and content type
        // with underscores. For mail "m1" and a 2048-byte "doc.pdf" of type application/pdf it is
        // "m1_doc.pdf_2048_application/pdf", so the same file in another mail, or another file in
        // this mail, gives a different key. from is passed to the constructor but is not part of
        // the key.
        return obtainer.obtain(BaseAttachInteractor::class.java, buildAttachKey(mailId, attachInfo)) {
            BaseAttachInteractor(
                dataManager,
                permissionManager,
                attachInfo,
                from,
                mailId,
                directoryRepository,
                imageLoaderRepository,
                logger,
                accessor
            )
        }
    }

    // Keyed by filterId exactly like the edit filter interactor; the different class argument
    // keeps view and edit requests for one filter apart.
    override fun createViewFilterInteractor(account: String, filterId: String): ViewFilterInteractor =
            obtainer.obtain(ViewFilterInteractorImpl::class.java, filterId) {
                ViewFilterInteractorImpl(account, analytics, filterId, dataManager, mailboxFolderNameProvider, logger)
            }

    // portalManager.dualModeChecker is read at construction and handed over alongside the unpaid
    // bills provider and payment center manager.
    override fun createPaymentsSectionInteractor(): PaymentsSectionInteractor =
            obtainer.obtain(PaymentsSectionInteractorImpl::class.java) {
                PaymentsSectionInteractorImpl(dataManager, featureSupportProvider,
                        configuration, unpaidBillsInfoProvider, analytics, paymentCenterManager,
                        portalManager.dualModeChecker)
            }

    override fun createImageAttachInteractor(attachInfo: AttachInformation,
                                             from: String, mailId: String): ImageAttachInteractor {
        // Uses the same key format as createAttachInteractor under a different class, so image and
        // generic handlers for one attachment are requested under separate class identifiers.
        // Unlike the generic handler it also receives an executor.
        return obtainer.obtain(ImageAttachInteractorImpl::class.java, buildAttachKey(mailId, attachInfo)) {
            ImageAttachInteractorImpl(dataManager, permissionManager, attachInfo, from, mailId, logger, executor,
                    directoryRepository, imageLoaderRepository, accessor)
        }
    }

    // Only the class is passed to obtainer; imageUrl and the caller-supplied imageLoader reach the
    // constructor but do not form a key.
    override fun createImageViewerInteractor(imageUrl: String, imageLoader: ImageLoader): ImageViewerInteractor =
        obtainer.obtain(ImageViewerInteractorImpl::class.java) {
            ImageViewerInteractorImpl(accessor, imageUrl, dataManager, directoryRepository, imageLoader, permissionManager)
        }

    // Needs only dataManager and accessor.
    override fun createAttachmentsInteractor(): AttachmentsInteractor =
            obtainer.obtain(AttachmentsInteractorImpl::class.java) {
                AttachmentsInteractorImpl(dataManager, accessor)
            }

    // Requested under AddressBookInteractorImpl, separate from the select-phone variant; it
    // receives its own executor.
    override fun createAddressBookInteractor(): AddressBookInteractor =
            obtainer.obtain(AddressBookInteractorImpl::class.java) {
                AddressBookInteractorImpl(
                        dataManager,
                        lastSeenManager, executor, dataManager.contactDataManager,
                        configuration, featureSupportProvider)
            }

    // processContextChange is forwarded to the creator and is not passed to obtainer, so requests
    // with true and false share the same class identifier.
    override fun createFolderItemsInteractor(processContextChange: Boolean): FolderItemsInteractor =
            obtainer.obtain(FolderItemsInteractorImpl::class.java) {
                itemsListInteractorCreator.createFolderItemsInteractor(processContextChange)
            }

    // contactInfo goes to the constructor only; obtainer sees just the class, whichever contact is
    // requested.
    override fun createContactInfoInteractor(contactInfo: ContactInfo): ContactInfoInteractor =
        obtainer.obtain(ContactInfoInteractorImpl::class.java) {
            ContactInfoInteractorImpl(
                dataManager, dataManager.contactDataManager, featureSupportProvider, lastSeenManager,
                accountManager, executor, configuration, contactInfo
            )
        }

    // Builds its IoExecutor directly rather than through executor; since that property also
    // constructs a new one on each read, the result is equivalent.
    override fun createNewMailInteractor(): NewMailInteractor = obtainer.obtain(NewMailInteractorImpl::class.java) {
        NewMailInteractorImpl(dataManager, IoExecutor(accessor, dataManager), featureSupportProvider, accessor)
    }

    // The only interactor here that receives the platform ContentResolver.
    override fun createAddAttachmentsInteractor(): AddAttachmentsInteractor =
        obtainer.obtain(AddAttachmentsInteractorImpl::class.java) { AddAttachmentsInteractorImpl(dataManager, contentResolver) }

    override fun createLoadItemsInteractor(): LoadItemsInteractor =
            obtainer.obtain(LoadItemsInteractorImpl::class.java) {
                itemsListInteractorCreator.createLoadItemsInteractor()
            }

    // Combines the license agreement manager with dataManager, an executor and analytics.
    override fun createPersonalDataProcessingInteractor(): PersonalDataProcessingInteractor =
        obtainer.obtain(PersonalDataProcessingInteractorImpl::class.java) {
            PersonalDataProcessingInteractorImpl(dataManager, licenseAgreementManager, executor, analytics)
        }

    override fun createUserProfileInteractor(): UserProfileInteractor =
        obtainer.obtain(UserProfileInteractorImpl::class.java) {
            // Gets accountManager and permissionManager besides the profile manager and
            // dataManager.
            UserProfileInteractorImpl(userProfileManager, dataManager, permissionManager, accountManager)
        }

    // The caller chooses the key, so distinct interactorKey values give distinct identifiers for
    // the same class. portalPromoData reaches only the constructor and does not affect the key.
    override fun createPortalSectionInteractor(portalPromoData: PortalPromoData, interactorKey: String): PortalSectionInteractor =
            obtainer.obtain(PortalSectionInteractorImpl::class.java, interactorKey) {
                PortalSectionInteractorImpl(dataManager, portalManager, featureSupportProvider, portalPromoData)
            }

    override fun createMailPortalInteractor(): MailPortalInteractor =
            obtainer.obtain(MailPortalInteractorImpl::class.java) {
                // Receives both deeplink handling and the universal link manager together with
                // dataManager.
                MailPortalInteractorImpl(dataManager, deeplinkInteractor, universalLinkManager)
            }

    override fun createTaxiInteractor(): TaxiInteractor = obtainer.obtain(TaxiInteractorImpl::class.java) {
        TaxiInteractorImpl(accessor, dataManager)
    }

    // Needs only dataManager and accessor.
    override fun createFoldersSettingsInteractor(): FoldersSettingsInteractor =
        obtainer.obtain(FoldersSettingsInteractorImpl::class.java) {
            FoldersSettingsInteractorImpl(dataManager, accessor)
        }

    override fun createSmartSortInteractor(): SmartSortInteractor =
        obtainer.obtain(SmartSortInteractorImpl::class.java) {
            // dataManager.mailboxContext.profile is read when the lambda runs, so the interactor
            // keeps the profile that was current at construction.
            SmartSortInteractorImpl(
                dataManager,
                smartSortManager,
                smartSortLocalStorage,
                executor,
                dataManager.mailboxContext.profile,
                analytics
            )
        }

    override fun createCloudAttachmentsInteractor(): CloudAttachmentsInteractor =
        obtainer.obtain(CloudAttachmentsInteractorImpl::class.java) {
            // The feature is looked up in the global Features registry when the lambda runs
            // instead of coming from an injected field; whatever findFeature returns at that
            // moment is what the interactor holds.
            CloudAttachmentsInteractorImpl(Features.instance.findFeature(LoadFileInfoFeature::class.java))
        }

    override fun createNewFilterInteractor(account: String): NewFilterInteractor =
        obtainer.obtain(NewFilterInteractorImpl::class.java) {
            // account reaches only the constructor; obtainer is given just the class.
            NewFilterInteractorImpl(analytics, account, dataManager, logger)
        }

    override fun createLoadAccountsInteractor(): LoadAccountsInteractor =
        obtainer.obtain(LoadAccountsInteractorImpl::class.java) {
            LoadAccountsInteractorImpl(dataManager, accessor)
        }

    override fun createAllAppsPromoInteractor(slot: Int): AllAppsPromoInteractor =
        obtainer.obtain(AllAppsPromoInteractorImpl::class.java) {
            // Fetches the MyTarget singleton from the application context instead of using the
            // injected myTargetAdsManager. slot goes to the constructor only and is not part of
            // the key.
            AllAppsPromoInteractorImpl(
                MyTargetAdsManagerImpl.getInstance(dataManager.applicationContext),
                executor,
                slot
            )
        }

    override fun createFastReplyInteractor(): FastReplyInteractor =
        obtainer.obtain(FastReplyInteractorImpl::class.java) {
            FastReplyInteractorImpl(dataManager, accessor)
        }

    // Keyed by mailId, so each mail gets its own identifier; the interactor also gets an executor,
    // permissions, logging and the accessor.
    override fun createPagerAttachmentInteractor(mailId: String): PagerAttachmentInteractor =
        obtainer.obtain(PagerAttachmentInteractorImpl::class.java, mailId) {
            PagerAttachmentInteractorImpl(dataManager, executor, mailId, permissionManager, logger, accessor)
        }

    override fun createCurrentAccountStateInteractor(): CurrentAccountStateInteractor =
        obtainer.obtain(CurrentAccountStateInteractorImpl::class.java) {
            // Combines dataManager with accountManager; no executor is passed.
            CurrentAccountStateInteractorImpl(dataManager, accountManager)
        }

    override fun createMailItemActionsInteractor(): MailItemActionsInteractor =
        obtainer.obtain(MailItemActionsInteractorImpl::class.java) {
            // Depends on analytics alone.
            MailItemActionsInteractorImpl(analytics)
        }

    override fun createCloudSectionInteractor(): CloudSectionInteractor =
        obtainer.obtain(CloudSectionInteractorImpl::class.java) {
            CloudSectionInteractorImpl(dataManager, accessor)
        }

    override fun createMostPriorityContactsInteractor(): MostPriorityContactsInteractor =
        obtainer.obtain(MostPriorityContactsInteractorImpl::class.java) {
            // Unkeyed, unlike the "POPULAR" instance built inside createPopularContactsInteractor;
            // currentToken is again read at construction.
            MostPriorityContactsInteractorImpl(
                dataManager,
                dataManager.contactDataManager,
                executor,
                dataManager.currentToken
            )
        }

    override fun createLoadMessageContentInteractor(): LoadMessageContentInteractor =
        obtainer.obtain(LoadMessageContentInteractorImpl::class.java) {
            // Needs only dataManager and accessor.
            LoadMessageContentInteractorImpl(dataManager, accessor)
        }

    // editOperation and isNewslettersOnly are passed to the constructor only; obtainer receives
    // just the class, whatever operation is being confirmed.
    override fun createOperationConfirmInteractor(editOperation: EditOperation,
                                                  isNewslettersOnly: Boolean): OperationConfirmInteractor =
        obtainer.obtain(OperationConfirmInteractorImpl::class.java) {
            OperationConfirmInteractorImpl(dataManager, accessor, editOperation, isNewslettersOnly)
        }
}
