/*
 * Declares the contract for producing the interactors behind the mail app's screens: folder and
 * thread lists, search, attachments, the address book, filters, settings, payments, and the
 * portal, cloud and promo sections. It extends DynamicFeatureInteractorFactory, so any
 * implementation also has to answer that interface's methods. Every method is a create call, and
 * the parameters some of them take are what set one produced interactor apart from another, such
 * as an account with a filter id, or an attachment with its sender and mail id. The interface
 * fixes no caching or lifetime for what it returns, and InteractorFactoryCreator builds the
 * InteractorFactoryImpl that fulfils it.
 */
package ru.pelraro.interactor

import ru.pelraro.attachments.AddAttachmentsInteractor
import ru.pelraro.attachments.CloudAttachmentsInteractor
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.logic.folders.interactor.FolderItemsInteractor
import ru.pelraro.logic.folders.interactor.LoadItemsInteractor
import ru.pelraro.logic.folders.interactor.MailItemActionsInteractor
import ru.pelraro.logic.folders.interactor.SearchItemsInteractor
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractor
import ru.pelraro.marusia.MarusiaInteractor
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor
import ru.pelraro.ui.addressbook.interactor.PopularContactsInteractor
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.apps.promo.AllAppsPromoInteractor
import ru.pelraro.ui.attachmentsgallery.AttachInteractor
import ru.pelraro.ui.attachmentsgallery.ImageAttachInteractor
import ru.pelraro.ui.attachmentsgallery.PagerAttachmentInteractor
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractor
import ru.pelraro.ui.fragments.mailbox.LoadMessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyInteractor
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailInteractor
import ru.pelraro.ui.fragments.mailbox.plates.PaymentMetaInteractor
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiInteractor
import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterInteractor
import ru.pelraro.ui.fragments.settings.UserProfileInteractor
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingInteractor
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortInteractor
import ru.pelraro.ui.paymentsection.PaymentsSectionInteractor
import ru.pelraro.ui.photos.ImageViewerInteractor
import ru.pelraro.ui.portal.interactor.MailPortalInteractor
import ru.pelraro.ui.portal.promo.PortalPromoData
import ru.pelraro.ui.portal.promo.PortalSectionInteractor
import ru.pelraro.ui.presentation.OperationConfirmInteractor
import ru.pelraro.ui.vk.interactor.VkSectionInteractor
import ru.pelraro.ui.webview.AttachmentsInteractor

/**
 * UnreadMessagesStateInteractor, CrossPromoInteractor, LoadAccountsInteractor,
 * CurrentAccountStateInteractor, MostPriorityContactsInteractor and
 * DynamicFeatureInteractorFactory are not imported, so Kotlin resolves them from this same
 * package.
 */
interface InteractorFactory : DynamicFeatureInteractorFactory {

    fun createVkSectionInteractor(): VkSectionInteractor

    fun createMarusiaInteractor(): MarusiaInteractor

    fun createThreadItemsInteractor(): ThreadItemsInteractor

    fun createAddressBookInteractor(): AddressBookInteractor

    fun createSearchItemsInteractor(): SearchItemsInteractor

    fun createPaymentMetaInteractor(): PaymentMetaInteractor

    fun createUnreadMessagesStateInteractor(): UnreadMessagesStateInteractor

    fun createPopularContactsInteractor(): PopularContactsInteractor

    /**
     * The account and filter id are both String, so a swapped pair still compiles and callers must
     * keep this order.
     */
    fun createEditFilterInteractor(account: String, filterId: String): EditFilterInteractor

    fun createCrossPromoInteractor(): CrossPromoInteractor

    /**
     * The from and mailId strings have the same type, so passing them in the wrong order compiles
     * without complaint.
     */
    fun createAttachInteractor(attachInfo: AttachInformation, from: String, mailId: String): AttachInteractor

    /**
     * This takes the same account-then-filter-id pair as createEditFilterInteractor, with the same
     * risk of a silent swap.
     */
    fun createViewFilterInteractor(account: String, filterId: String): ViewFilterInteractor

    fun createPaymentsSectionInteractor(): PaymentsSectionInteractor

    /**
     * This has the same parameters as createAttachInteractor and returns the image-specific
     * interactor type for that attachment.
     */
    fun createImageAttachInteractor(attachInfo: AttachInformation, from: String, mailId: String): ImageAttachInteractor

    /**
     * The caller supplies the ImageLoader here, so the viewer uses whatever loader the calling
     * screen passes rather than one chosen by the factory.
     */
    fun createImageViewerInteractor(imageUrl: String, imageLoader: ImageLoader): ImageViewerInteractor

    fun createAttachmentsInteractor(): AttachmentsInteractor

    /**
     * This returns the same AddressBookInteractor type as createAddressBookInteractor, so a caller
     * cannot tell the two results apart by type.
     */
    fun createSelectPhoneInteractor(): AddressBookInteractor

    /**
     * The processContextChange flag is handed to the implementation, which decides what it
     * changes.
     */
    fun createFolderItemsInteractor(processContextChange: Boolean): FolderItemsInteractor

    fun createContactInfoInteractor(contactInfo: ContactInfo): ContactInfoInteractor

    fun createNewMailInteractor(): NewMailInteractor

    fun createAddAttachmentsInteractor(): AddAttachmentsInteractor

    fun createLoadItemsInteractor(): LoadItemsInteractor

    fun createPersonalDataProcessingInteractor(): PersonalDataProcessingInteractor

    fun createUserProfileInteractor(): UserProfileInteractor

    /**
     * Besides the promo data, this takes an interactorKey string that is passed through unchanged
     * to the implementation.
     */
    fun createPortalSectionInteractor(portalPromoData: PortalPromoData, interactorKey: String): PortalSectionInteractor

    fun createMailPortalInteractor(): MailPortalInteractor

    fun createTaxiInteractor(): TaxiInteractor

    fun createFoldersSettingsInteractor(): FoldersSettingsInteractor

    fun createSmartSortInteractor(): SmartSortInteractor

    fun createCloudAttachmentsInteractor(): CloudAttachmentsInteractor

    fun createNewFilterInteractor(account: String): NewFilterInteractor

    fun createLoadAccountsInteractor(): LoadAccountsInteractor

    /**
     * The slot is a plain Int, and the interface sets no range for it.
     */
    fun createAllAppsPromoInteractor(slot: Int): AllAppsPromoInteractor

    fun createFastReplyInteractor(): FastReplyInteractor

    fun createPagerAttachmentInteractor(mailId: String): PagerAttachmentInteractor

    fun createCurrentAccountStateInteractor(): CurrentAccountStateInteractor

    fun createMailItemActionsInteractor(): MailItemActionsInteractor

    fun createCloudSectionInteractor(): CloudSectionInteractor

    fun createMostPriorityContactsInteractor(): MostPriorityContactsInteractor

    fun createLoadMessageContentInteractor(): LoadMessageContentInteractor

    /**
     * This takes the edit operation to confirm together with a flag marking whether only
     * newsletters are affected.
     */
    fun createOperationConfirmInteractor(editOperation: EditOperation, isNewslettersOnly: Boolean): OperationConfirmInteractor
}
