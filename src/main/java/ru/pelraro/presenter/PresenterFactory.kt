/*
 * Declares one creation method per screen presenter. Most methods take the presenter's own View
 * callback interface plus the data that screen needs, such as an account, a mail id, a filter id
 * or a Context, and return the concrete presenter. The interface extends
 * DynamicFeaturePresenterFactory, so the same object also builds the scanner feature presenter.
 * Callers hold a PresenterFactory and ask it for presenters, which leaves the choice of
 * dependencies to the implementation.
 */
package ru.pelraro.presenter

import android.content.Context

import ru.pelraro.attachments.AddAttachmentsPresenter
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.marusia.MarusiaPresenter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.account.AccountChooserPresenter
import ru.pelraro.ui.account.label.AccountLabelPresenter
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenter
import ru.pelraro.ui.addressbook.presenter.PopularContactsPresenter
import ru.pelraro.ui.apps.promo.AllAppsPromoPresenter
import ru.pelraro.ui.attachmentsgallery.AttachHolder
import ru.pelraro.ui.attachmentsgallery.AttachPresenter
import ru.pelraro.ui.attachmentsgallery.ImageAttachPresenter
import ru.pelraro.ui.attachmentsgallery.PagerAttachPresenter
import ru.pelraro.ui.attachmentsgallery.UnknownAttachPresenter
import ru.pelraro.ui.bonus.presenter.BonusSectionPresenter
import ru.pelraro.ui.cloud.presentation.CloudSectionPresenter
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenter
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterPresenter
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPresenter
import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterPresenter
import ru.pelraro.ui.fragments.settings.UserProfilePresenter
import ru.pelraro.ui.fragments.settings.notifications.portal.PortalAppNotificationsPresenter
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingPresenter
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortPresenter
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenter
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter
import ru.pelraro.ui.photos.ImageViewerPresenter
import ru.pelraro.ui.popup.accs.AccountsPopupPresenter
import ru.pelraro.ui.popup.email.NewEmailPopupPresenter
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.portal.promo.CalendarPortalOptionPresenter
import ru.pelraro.ui.portal.promo.PortalOptionPresenter
import ru.pelraro.ui.portal.promo.PortalPromoData
import ru.pelraro.ui.portal.promo.TasksPortalOptionPresenter
import ru.pelraro.ui.presentation.OperationConfirmPresenter
import ru.pelraro.ui.presenter.BottomAppBarPresenter
import ru.pelraro.ui.vk.presenter.VkSectionPresenter

/**
 * Inherits createScannerFeaturePresenter, so every implementation must also supply the scanner
 * presenter.
 */
interface PresenterFactory : DynamicFeaturePresenterFactory {
    fun createAddAttachmentsPresenter(view: AddAttachmentsPresenter.View): AddAttachmentsPresenter
    /**
     * Besides the view, takes the EditOperation to confirm and a flag for newsletters-only
     * selections.
     */
    fun createOperationConfirmPresenter(view: OperationConfirmPresenter.View, operation: EditOperation, isNewslettersOnly: Boolean): OperationConfirmPresenter
    /**
     * The pager presenter gets only the mail id. The per-attachment presenters further down also
     * get the account, the sender, the empty-attach flag and an AttachHolder.
     */
    fun createPagerAttachPresenter(view: PagerAttachPresenter.View, mailId: String): PagerAttachPresenter
    fun createCloudSectionPresenter(view: CloudSectionPresenter.View, context: Context): CloudSectionPresenter
    /**
     * Takes its view as TaxiPresenter.TaxiView rather than a nested View type, plus a
     * MailMessageContentProvider.
     */
    fun createTaxiPresenter(view: TaxiPresenter.TaxiView, contentProvider: MailMessageContentProvider): TaxiPresenter
    /**
     * The only method here with no parameters, so this presenter is built without a view or any
     * data.
     */
    fun createAttachesPreviewListPlatePresenter(): AttachesPreviewListPlatePresenter
    fun createCalendarPortalOptionPresenter(view: CalendarPortalOptionPresenter.View, portalPromoData: PortalPromoData): CalendarPortalOptionPresenter
    /**
     * Takes a SmartReplyLoadedListener in place of a view.
     */
    fun createFastReplyPresenter(listener: FastReplyPresenter.SmartReplyLoadedListener): FastReplyPresenter
    fun createPopularContactsPresenter(view: PopularContactsPresenter.View): PopularContactsPresenter
    fun createPaymentsSectionPresenter(view: PaymentsSectionPresenter.View): PaymentsSectionPresenter
    fun createNewMailPresenter(view: NewMailPresenter.View, sendingMessageStrategy: SendingMessageStrategy): NewMailPresenter
    fun createNewActionsPresenter(view: NewActionsPresenter.View): NewActionsPresenter
    fun createAccountLabelPresenter(view: AccountLabelPresenter.View): AccountLabelPresenter
    /**
     * Has the same parameter list as createCloudSectionPresenter, so at this level the two differ
     * only by name.
     */
    fun createCloudSectionPresenterWithContext(view: CloudSectionPresenter.View, context: Context): CloudSectionPresenter
    /**
     * UnknownAttachPresenter, ImageAttachPresenter and AttachPresenter share this same
     * six-parameter list.
     */
    fun createUnknownAttachPresenter(view: UnknownAttachPresenter.View, mailId: String, mailAccount: String, from: String, mailContainsEmptyAttach: Boolean, attachHolder: AttachHolder): UnknownAttachPresenter
    fun createContactCardPresenter(view: ContactCardPresenter.View, contactInfo: ContactInfo): ContactCardPresenter
    /**
     * Uses the same AccountSelectionListener type as createAccountsPopupPresenter, so one listener
     * implementation can be passed to either.
     */
    fun createAccountChooserPresenter(view: AccountChooserPresenter.View, accountsSelectionListener: AccountSelectionListener): AccountChooserPresenter
    /**
     * Editing needs an existing filterId, while createNewFilterPresenter takes only the account.
     */
    fun createEditFilterPresenter(view: EditFilterPresenter.View, account: String, filterId: String): EditFilterPresenter
    fun createNewFilterPresenter(view: NewFilterPresenter.View, account: String): NewFilterPresenter
    fun createBonusSectionPresenter(view: BonusSectionPresenter.View): BonusSectionPresenter
    /**
     * Besides the view, takes a UriProvider and a url string.
     */
    fun createImageViewerPresenter(view: ImageViewerPresenter.View, uriProvider: ImageViewerPresenter.UriProvider, url: String): ImageViewerPresenter
    fun createMarusiaPresenter(view: MarusiaPresenter.View): MarusiaPresenter
    fun createUserProfilePresenter(view: UserProfilePresenter.View): UserProfilePresenter
    fun createImageAttachPresenter(view: ImageAttachPresenter.View, mailId: String, mailAccount: String, from: String, mailContainsEmptyAttach: Boolean, attachHolder: AttachHolder): ImageAttachPresenter
    fun createAddressBookPresenter(view: AddressBookPresenter.View, delegate: AddressBookPresenter.PermissionsDelegate): AddressBookPresenter
    /**
     * Has a signature identical to createAddressBookPresenter, so any difference lies in the
     * implementation.
     */
    fun createAddressBookPresenterForPermissions(view: AddressBookPresenter.View, delegate: AddressBookPresenter.PermissionsDelegate): AddressBookPresenter
    fun createSmartSortPresenter(view: SmartSortPresenter.View): SmartSortPresenter
    fun createBottomAppBarPresenter(view: BottomAppBarPresenter.View): BottomAppBarPresenter
    fun createPortalOptionPresenter(view: PortalOptionPresenter.View): PortalOptionPresenter
    fun createMyTargetAdsPresenter(view: MyTargetAdsPresenter.View): MyTargetAdsPresenter
    fun createAccountsPopupPresenter(view: AccountsPopupPresenter.View, accountsSelectionListener: AccountSelectionListener): AccountsPopupPresenter
    /**
     * Besides the view, takes an Int slot.
     */
    fun createAllAppsPromoPresenter(view: AllAppsPromoPresenter.View, slot: Int): AllAppsPromoPresenter
    fun createFoldersSettingsPresenter(view: FoldersSettingsPresenter.View): FoldersSettingsPresenter
    fun createPersonalDataProcessingPresenter(view: PersonalDataProcessingPresenter.View): PersonalDataProcessingPresenter
    /**
     * Unlike the other methods, the view comes second, after the AccessibilityErrorDelegate.
     */
    fun createMailPortalPresenter(errorDelegate: AccessibilityErrorDelegate, view: MailPortalPresenter.View): MailPortalPresenter
    /**
     * Takes the same account and filterId pair as createEditFilterPresenter.
     */
    fun createViewFilterPresenter(view: ViewFilterPresenter.View, account: String, filterId: String): ViewFilterPresenter
    fun createNewEmailPopupPresenter(view: NewEmailPopupPresenter.View): NewEmailPopupPresenter
    /**
     * Like the cloud section presenters, it also takes a Context.
     */
    fun createVkSectionPresenter(view: VkSectionPresenter.View, context: Context): VkSectionPresenter
    fun createAttachPresenter(view: AttachPresenter.View, mailId: String, mailAccount: String, from: String, mailContainsEmptyAttach: Boolean, attachHolder: AttachHolder): AttachPresenter
    fun createTasksPortalOptionPresenter(view: TasksPortalOptionPresenter.View, portalPromoData: PortalPromoData): TasksPortalOptionPresenter
    /**
     * Takes a TabAppAdapter along with the view.
     */
    fun createPortalAppNotificationsPresenter(view: PortalAppNotificationsPresenter.View, app: TabAppAdapter): PortalAppNotificationsPresenter
}
