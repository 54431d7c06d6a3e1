/*
 * Connects the mail view screen to MailViewInteractor in two directions. The screen calls public
 * methods such as loadMessage, saveAttaches or openWebViewImage, and each one forwards its
 * arguments to the interactor without waiting for a result. Results come back only through the
 * interactor's flows, which bind collects and turns into calls on the View contract. bind
 * registers eighteen collectors and then calls interactor.reset(), onDataSet passes the access
 * invoker to interactor.checkAccess, and onCleared calls interactor.release(). Attachment actions
 * share interactor.saveAttaches and differ only in their AttachLoadingResultType, while web-view
 * image actions share saveWebViewImage and differ in their WebViewImageLoadingResultType.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import android.net.Uri
import androidx.annotation.StringRes
import com.my.mail.R
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import ru.pelraro.data.entities.AttachLink
import ru.pelraro.data.entities.AttachMoney
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.data.entities.ad.AdvertisingParameters
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.impl.MailboxAccessChecker
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.viewmodel.ViewModel.FlowConsumer
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.ui.fragments.mailbox.MailPalette
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.MailViewFragment.LetterViewType
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor.AttachLoadingResultType
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor.LoadAttachLinksResult
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor.LoadGoogleAdsResult
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor.LoadMessageEvent
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor.LoadWebViewImageEvent
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor.OpenFileBrowserEvent
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor.PrepareAMPContentResult
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor.PrintMessageEvent
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor.SaveAsPdfEvent
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor.SavingAttachEvent
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor.WebViewImageLoadingResultType
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Log
import ru.pelraro.utils.UriUtils

/**
 * Hilt injects both interactors. The type arguments make View the screen contract and
 * InteractorAccessInvoker the data handed to onDataSet, which markMessage later reads back as
 * data.
 */
@HiltViewModel
class MailViewViewModel @Inject constructor(
    private val interactor: MailViewInteractor,
    private val markOperationsInteractor: MarkOperationsInteractor
) : ViewModelWithData<MailViewViewModel.View, InteractorAccessInvoker>() {

    companion object {
        /**
         * One logger serves the whole class. It records outcomes that are dropped rather than
         * shown: print and attach-link failures, empty AMP assets, ad errors, web image errors and
         * calls to loadAddresses with no addresses.
         */
        private val log = Log.getLog(MailViewViewModel::class.java)
    }

    /**
     * Every method here is a screen command. In this class they are called only from inside the
     * collectors registered in bind, never directly from the public methods.
     */
    interface View {

        fun showWebViewImageLoading()

        /**
         * progress receives progressHolder.progress converted with toInt, so a fractional value
         * such as 42.7 arrives as 42.
         */
        fun showAttachProgress(attachName: String, progress: Int)

        fun showMessage(@StringRes message: Int)

        fun showMessageLoading()

        fun showAmpContent(ampBody: String, assets: String)

        fun showPermissionDenied()

        fun printMessage(messageContent: MailMessageContent)

        fun showAmpCookiesError()

        fun hideProgress()

        fun shareFiles(files: List<File>)

        fun showFolderAccessDenied()

        fun openFile(file: File, mimeType: String?)

        fun shareFile(file: File, mimeType: String?)

        fun showFormattedMessage(@StringRes message: Int, vararg formatArgs: String)

        fun openWebViewFile(uri: Uri, url: String)

        fun shareImage(uri: Uri, mimeType: String?)

        fun openFileBrowser(fullFileName: String, mimeType: String)

        fun showAttachMoney(attachMoney: Collection<AttachMoney>)

        /**
         * For the FROM type this runs right after showFromAddresses with the same list.
         */
        fun showAddresses(letterViewType: MailViewFragment.LetterViewType, addressesModels: List<AddressViewModel>)

        fun showFromAddresses(addressesModels: List<AddressViewModel>)

        fun hideAddresses(letterViewType: MailViewFragment.LetterViewType)

        fun setAddressesVisible(letterViewType: MailViewFragment.LetterViewType, becomeVisible: Boolean)

        fun setAddressMuteChecked(isChecked: Boolean)

        fun showContactState(contactIsNew: Boolean)

        fun showAttachLinks(attachLinks: Collection<AttachLink>?)

        fun showScriptedBody(bodyWithScripts: String)

        fun showGoogleAd(advertisingParameters: AdvertisingParameters?, dfpBanner: AdvertisingBanner)

        fun showMuteStateChanged()

        fun openImage(fileUri: Uri, type: String?)

        fun showAttachDialog(items: List<AttachDialogItem>, attachInformation: AttachInformation)

        /**
         * cancelable and attachesSize are passed straight from the
         * SavingAttachEvent.LoadingStarted event.
         */
        fun showSavingProgress(@StringRes title: Int, cancelable: Cancelable, attachesSize: Int)

        fun showSaveAsPdfContent(mailMessageContent: MailMessageContent?)

        fun showMessageContent(
            content: MailMessageContent,
            topBannersContent: BannersContent?,
            bottomBannersContent: BannersContent?
        )

        fun showFormattedError(@StringRes message: Int, vararg formatArgs: String)

        /**
         * isRetryPossible is copied from LoadMessageEvent.LoadingError.
         */
        fun showLoadingError(isRetryPossible: Boolean)

        fun showHeaderInfo(headerInfo: HeaderInfo)
    }

    /**
     * Each update replaces nothing locally and passes the event's attachMoney collection straight
     * to the view.
     */
    private fun FlowConsumer<View>.subscribeOnAttachMoneyEvents() {
        collectFlow(interactor.attachMoneyUpdates) { attachMoneyResult ->
            showAttachMoney(attachMoneyResult.attachMoney)
        }
    }

    /**
     * Every terminal saving event calls hideProgress before its own action. LoadingStarted and
     * LoadingStateChanged leave the progress on screen and only open it or update it.
     */
    private fun FlowConsumer<View>.subscribeOnSavingAttachEvents() {
        collectFlow(interactor.savingAttachEvents) { savingAttachEvent ->
            when (savingAttachEvent) {
                is SavingAttachEvent.Loaded -> hideProgress()
                is SavingAttachEvent.MessageInfoPrepared -> {
                    hideProgress()
                    // A destination in Downloads gets a fixed message. Any other destination gets
                    // a message that names where the files went.
                    if (UriUtils.isDownloadsUri(savingAttachEvent.destination)) {
                        showMessage(R.string.files_saved_to_downloads)
                    } else {
                        // For a hierarchical Uri whose path is /storage/Docs, the message shows
                        // /storage/Docs. If path is null, the whole Uri string is used instead.
                        showFormattedMessage(
                            R.string.all_attaches_saved,
                            savingAttachEvent.destination.path ?: savingAttachEvent.destination.toString()
                        )
                    }
                }
                is SavingAttachEvent.FileForSharingPrepared -> {
                    hideProgress()
                    shareFile(savingAttachEvent.file, savingAttachEvent.mimeType)
                }
                is SavingAttachEvent.AllFilesForSharingPrepared -> {
                    hideProgress()
                    shareFiles(savingAttachEvent.files)
                }
                is SavingAttachEvent.FileForOpeningPrepared -> {
                    hideProgress()
                    openFile(savingAttachEvent.file, savingAttachEvent.mimeType)
                }
                is SavingAttachEvent.Error -> {
                    hideProgress()
                    showMessage(R.string.error_loading_all_files)
                }
                is SavingAttachEvent.LoadingStarted -> showSavingProgress(
                    R.string.downloading,
                    savingAttachEvent.cancelable,
                    savingAttachEvent.attachesSize
                )
                is SavingAttachEvent.LoadingStateChanged -> showAttachProgress(
                    savingAttachEvent.progressHolder.attachName,
                    savingAttachEvent.progressHolder.progress.toInt()
                )
            }
        }
    }

    private fun FlowConsumer<View>.subscribeOnFolderAccessCheckEvents() {
        // Only denials reach the view. A result with hasAccess true produces no view call here.
        collectFlow(interactor.folderAccessCheckResults) { folderAccessResult ->
            if (!folderAccessResult.hasAccess) {
                showFolderAccessDenied()
            }
        }
    }

    private fun FlowConsumer<View>.subscribeOnPrintEvent() {
        // Only a successful load is printed. A failure is logged and the view is not told.
        collectFlow(interactor.printMessageEvents) { printMessageResult ->
            when (printMessageResult) {
                is PrintMessageEvent.MessageLoadingSuccess -> {
                    printMessage(printMessageResult.messageContent)
                }
                is PrintMessageEvent.MassageLoadingFail -> {
                    log.w("MessageContentLoading fail for print")
                }
            }
        }
    }

    private fun FlowConsumer<View>.subscribeOnPrepareAMPContentEvent() {
        // Only Success shows content. A cookie-clearing failure shows an error, and empty assets
        // are only logged.
        collectFlow(interactor.ampContentResults) { ampContentResult ->
            when (ampContentResult) {
                is PrepareAMPContentResult.Success -> {
                    showAmpContent(ampContentResult.ampBody, ampContentResult.assets)
                }
                is PrepareAMPContentResult.ClearingWebViewCookiesFail -> {
                    showAmpCookiesError()
                }
                is PrepareAMPContentResult.EmptyAssets -> {
                    log.w("Assets for AMP is empty")
                }
            }
        }
    }

    private fun FlowConsumer<View>.subscribeOnAppendScriptsEvent() {
        // Each result replaces the shown body with the version that has scripts appended.
        collectFlow(interactor.appendScriptResults) { appendScriptResult ->
            showScriptedBody(appendScriptResult.bodyWithScripts)
        }
    }

    private fun FlowConsumer<View>.subscribeOnLoadGoogleAdsEvent() {
        // Only Success reaches the view. Both failure cases are logged and nothing is shown.
        collectFlow(interactor.googleAdsResults) { result ->
            when (result) {
                is LoadGoogleAdsResult.Success -> {
                    showGoogleAd(result.adsParameters, result.advertisingBanner)
                }
                is LoadGoogleAdsResult.LoadAdsContentError -> {
                    log.w("Load google ads content error")
                }
                is LoadGoogleAdsResult.EmptyDfpBanner -> {
                    log.w("Dfp banner is empty")
                }
            }
        }
    }

    private fun FlowConsumer<View>.subscribeOnAddressesState() {
        // Each entry of addressesMap is handled on its own, keyed by LetterViewType. For example,
        // an empty CC list hides that block, while a FROM list of two shows it in both places.
        collectFlow(interactor.addressesStates) { addressesStateChange ->
            addressesStateChange.addressesMap.forEach {
                val letterViewType = it.key
                val addressViewModels = it.value
                // Visibility is set before any content call, and it follows whether the list is
                // empty.
                setAddressesVisible(letterViewType, addressViewModels.isNotEmpty())
                if (addressViewModels.isNotEmpty()) {
                    // FROM addresses are passed to showFromAddresses and then also to the general
                    // showAddresses.
                    if (letterViewType == LetterViewType.FROM) {
                        showFromAddresses(addressViewModels)
                    }
                    showAddresses(letterViewType, addressViewModels)
                } else {
                    hideAddresses(letterViewType)
                }
            }
        }
    }

    private fun FlowConsumer<View>.subscribeOnAddressesDetailToggleState() {
        // Mirrors the interactor's toggle state into the mute checkbox.
        collectFlow(interactor.addressesToggleStates) { addressesToggleState ->
            setAddressMuteChecked(addressesToggleState.isChecked)
        }
    }

    private fun FlowConsumer<View>.subscribeOnLoadAttachLinks() {
        // Only Success reaches the view. Errors are logged.
        collectFlow(interactor.loadAttachLinksResults) { loadAttachLinksResult ->
            when (loadAttachLinksResult) {
                is LoadAttachLinksResult.Error -> {
                    log.w("Load attach links error")
                }
                is LoadAttachLinksResult.Success -> {
                    showAttachLinks(loadAttachLinksResult.attachLinks)
                }
            }
        }
    }

    private fun FlowConsumer<View>.subscribeOnLoadWebViewImage() {
        // Each outcome except LoadingStarted ends with hideProgress. The open, share and loaded
        // cases all call openWebViewFile with the uri and url first.
        collectFlow(interactor.webViewImageEvents) { webViewImageResult ->
            when (webViewImageResult) {
                is LoadWebViewImageEvent.LoadingError -> {
                    hideProgress()
                    // The failing url is inserted into the error_file_loading text.
                    showFormattedError(R.string.error_file_loading, webViewImageResult.url)
                    log.w("WebView image loading error")
                }
                is LoadWebViewImageEvent.LoadingStarted -> {
                    showWebViewImageLoading()
                }
                is LoadWebViewImageEvent.FileForOpeningPrepared -> {
                    hideProgress()
                    openWebViewFile(webViewImageResult.uri, webViewImageResult.url)
                    openImage(webViewImageResult.uri, "image/*")
                }
                is LoadWebViewImageEvent.FileForSharingPrepared -> {
                    hideProgress()
                    openWebViewFile(webViewImageResult.uri, webViewImageResult.url)
                    shareImage(webViewImageResult.uri, "image/*")
                }
                is LoadWebViewImageEvent.FileLoaded -> {
                    // FileLoaded only calls openWebViewFile, with no separate open or share step
                    // after it.
                    hideProgress()
                    openWebViewFile(webViewImageResult.uri, webViewImageResult.url)
                }
            }
        }
    }

    private fun FlowConsumer<View>.subscribeOnChangeAddressMuteState() {
        // The message is chosen by needMute, and showMuteStateChanged runs in both cases.
        collectFlow(interactor.addressMuteStateChanges) { addressMuteStateChange ->
            if (addressMuteStateChange.needMute) {
                showMessage(R.string.user_muted)
            } else {
                showMessage(R.string.user_unmuted)
            }
            showMuteStateChanged()
        }
    }

    private fun FlowConsumer<View>.subscribeOnCheckEmailInSystemContacts() {
        // Passes only the contactIsNew flag to the view.
        collectFlow(interactor.checkEmailContactsResults) { checkEmailContactsResult ->
            showContactState(checkEmailContactsResult.contactIsNew)
        }
    }

    private fun FlowConsumer<View>.subscribeOnPrepareItemsForAttachDialog() {
        // Hands the view both the prepared items and the AttachInformation they were built for.
        collectFlow(interactor.attachDialogItemsResults) { prepareAttachDialogItemsResult ->
            showAttachDialog(
                prepareAttachDialogItemsResult.items,
                prepareAttachDialogItemsResult.attachInformation
            )
        }
    }

    private fun FlowConsumer<View>.subscribeOnLoadMessage() {
        // LoadingStarted shows the loading state. Success shows the content with its optional top
        // and bottom banners, and the two failure kinds map to separate view calls.
        collectFlow(interactor.loadMessageEvents) { loadMessageEvent ->
            when (loadMessageEvent) {
                is LoadMessageEvent.LoadingError -> {
                    showLoadingError(loadMessageEvent.isRetryPossible)
                }
                is LoadMessageEvent.FolderAccessDenied -> {
                    showFolderAccessDenied()
                }
                is LoadMessageEvent.LoadingSuccess -> {
                    showMessageContent(
                        loadMessageEvent.content,
                        loadMessageEvent.topBannersContent,
                        loadMessageEvent.bottomBannersContent
                    )
                }
                is LoadMessageEvent.LoadingStarted -> {
                    showMessageLoading()
                }
            }
        }
    }

    private fun FlowConsumer<View>.subscribeOnOpenFileBrowser() {
        // A denied permission shows the permission screen. A granted one opens the browser with
        // the event's full file name and mimeType.
        collectFlow(interactor.openFileBrowserEvents) { openFileBrowserEvent ->
            when (openFileBrowserEvent) {
                is OpenFileBrowserEvent.PermissionDenied -> {
                    showPermissionDenied()
                }
                is OpenFileBrowserEvent.PermissionGranted -> {
                    openFileBrowser(openFileBrowserEvent.fullFilename, openFileBrowserEvent.mimeType)
                }
            }
        }
    }

    private fun FlowConsumer<View>.subscribeSaveAsPdf() {
        // Unlike the print flow, PDF failures are shown to the user: a missing directory gets its
        // path in the error text.
        collectFlow(interactor.saveAsPdfEvents) { saveAsPdfEvent ->
            when (saveAsPdfEvent) {
                is SaveAsPdfEvent.MailContentLoaded -> {
                    showSaveAsPdfContent(saveAsPdfEvent.mailMessageContent)
                }
                is SaveAsPdfEvent.DirectoryCreatingError -> {
                    showFormattedError(R.string.directory_not_exist, saveAsPdfEvent.directoryPath)
                }
                is SaveAsPdfEvent.PermissionDenied -> {
                    showPermissionDenied()
                }
            }
        }
    }

    private fun FlowConsumer<View>.subscribeOnLoadHeaderInfo() {
        // Each header update is passed straight to showHeaderInfo.
        collectFlow(interactor.headerInfoUpdates) { loadHeaderInfoEvent ->
            showHeaderInfo(loadHeaderInfoEvent.headerInfo)
        }
    }

    /**
     * All collectors are registered on the consumer before interactor.reset() starts the header's
     * observer.
     */
    override fun bind(consumer: FlowConsumer<View>) {
        // apply makes consumer the receiver, so each subscribe extension registers its collector
        // on this consumer.
        consumer.apply {
            subscribeOnAttachMoneyEvents()
            subscribeOnSavingAttachEvents()
            subscribeOnFolderAccessCheckEvents()
            subscribeOnPrintEvent()
            subscribeOnPrepareAMPContentEvent()
            subscribeOnAppendScriptsEvent()
            subscribeOnLoadGoogleAdsEvent()
            subscribeOnAddressesState()
            subscribeOnAddressesDetailToggleState()
            subscribeOnLoadAttachLinks()
            subscribeOnLoadWebViewImage()
            subscribeOnChangeAddressMuteState()
            subscribeOnCheckEmailInSystemContacts()
            subscribeOnPrepareItemsForAttachDialog()
            subscribeOnLoadMessage()
            subscribeOnOpenFileBrowser()
            subscribeSaveAsPdf()
            subscribeOnLoadHeaderInfo()
        }
        interactor.reset()
    }

    /**
     * All public methods below only forward to an interactor and return nothing. Their outcomes,
     * if any, arrive through the flows collected in bind.
     */
    fun loadMessageContent(messageContentId: Int) {
        interactor.loadMessageContent(messageContentId)
    }

    fun prepareAmpContent(ampBody: String) {
        interactor.processAmpBody(ampBody)
    }

    fun setDetailToggled(isChecked: Boolean) {
        interactor.setAddressesChecked(isChecked)
    }

    fun setAddressMuted(address: String, isMuted: Boolean) {
        interactor.changeAddressMuteState(address, isMuted)
    }

    fun checkEmailInContacts(email: String) {
        interactor.addContact(email)
    }

    fun saveAttaches(attaches: Collection<AttachInformation>, msgId: String, from: String, destination: Uri) {
        // The files go to the given destination; a MessageInfoPrepared event then reports where
        // they went.
        interactor.saveAttaches(attaches, msgId, from, destination, null, AttachLoadingResultType.SHOW_MESSAGE_FOR_MULTIPLE_FILES)
    }

    /**
     * A null destination and null mimeType go with SHARE_ALL_FILES. The collected result then
     * comes back as AllFilesForSharingPrepared.
     */
    fun shareAllFiles(attaches: Collection<AttachInformation>, msgId: String, from: String) {
        interactor.saveAttaches(attaches, msgId, from, null, null, AttachLoadingResultType.SHARE_ALL_FILES)
    }

    /**
     * Opening passes a null destination and null mimeType with OPEN_ONE_FILE.
     */
    fun openOneFile(attaches: Collection<AttachInformation>, msgId: String, from: String) {
        interactor.saveAttaches(attaches, msgId, from, null, null, AttachLoadingResultType.OPEN_ONE_FILE)
    }

    /**
     * Only this attachment action passes a caller-supplied mimeType to saveAttaches.
     */
    fun shareOneFile(attaches: Collection<AttachInformation>, msgId: String, from: String, mimeType: String?) {
        interactor.saveAttaches(attaches, msgId, from, null, mimeType, AttachLoadingResultType.SHARE_ONE_FILE)
    }

    /**
     * Forwards to interactor.openFile together with the accessChecker the caller supplies.
     */
    fun loadAttachment(fullname: String, mimeType: String, accessChecker: MailboxAccessChecker) {
        interactor.openFile(fullname, mimeType, accessChecker)
    }

    /**
     * Passes the folder id and the action builder to the interactor's folder access check.
     */
    fun runFolderAction(folderId: Long, actionBuilder: ActionBuilder<*>) {
        interactor.checkFolderAccess(folderId, actionBuilder)
    }

    fun loadWebViewImage(accountName: String, url: String, destination: Uri, name: String) {
        // The three web image methods differ only in the result type: NONE here, SHARE and OPEN
        // below.
        interactor.saveWebViewImage(accountName, url, destination, name, WebViewImageLoadingResultType.NONE)
    }

    fun shareWebViewImage(accountName: String, url: String, destination: Uri, name: String) {
        interactor.saveWebViewImage(accountName, url, destination, name, WebViewImageLoadingResultType.SHARE)
    }

    fun openWebViewImage(accountName: String, url: String, destination: Uri, name: String) {
        interactor.saveWebViewImage(accountName, url, destination, name, WebViewImageLoadingResultType.OPEN)
    }

    /**
     * The participants string is passed to interactor.loadAdsContent unchanged.
     */
    fun loadParticipants(participants: String) {
        interactor.loadAdsContent(participants)
    }

    fun updateHeaderInfo(headerInfo: HeaderInfo) {
        interactor.updateHeaderInfo(headerInfo)
    }

    fun loadAddresses(letterViewType: LetterViewType, addresses: String?) {
        // A null or empty string is only logged and nothing is forwarded. A blank string such as a
        // single space is not empty, so it is still forwarded.
        if (!addresses.isNullOrEmpty()) {
            interactor.loadAddressesOfType(letterViewType, addresses)
        } else {
            log.w("You are trying to load null or empty addresses for $letterViewType")
        }
    }

    fun prepareAttachment(attachInformation: AttachInformation) {
        interactor.loadAttachDialogItems(attachInformation)
    }

    fun applyMailPalette(mailPalette: MailPalette, html: String) {
        interactor.renderHtml(mailPalette, html)
    }

    /**
     * Forwards the header together with the isCloneNeeded flag to interactor.showHeaderInfo.
     */
    fun loadMessageForHeader(headerInfo: HeaderInfo, isCloneNeeded: Boolean) {
        interactor.showHeaderInfo(headerInfo, isCloneNeeded)
    }

    fun loadMessage(messageId: String, folderId: Long) {
        interactor.loadMessage(messageId, folderId)
    }

    /**
     * Passes already loaded content back to the interactor for handling.
     */
    fun onMessageContentLoaded(mailMessageContent: MailMessageContent) {
        interactor.handleMessageContent(mailMessageContent)
    }

    fun markMessage(editorFactory: EditorFactory, markOperation: MarkOperation) {
        // data is the InteractorAccessInvoker held by ViewModelWithData, the same type onDataSet
        // receives. It goes to the separate mark interactor along with the factory and operation.
        markOperationsInteractor.markMessage(data, editorFactory, markOperation)
    }

    fun showMessageForMultipleFiles(attaches: Collection<AttachInformation>, msgId: String, from: String, uri: Uri) {
        // Makes the same saveAttaches call as saveAttaches above, with uri as the destination and
        // SHOW_MESSAGE_FOR_MULTIPLE_FILES.
        interactor.saveAttaches(attaches, msgId, from, uri, null, AttachLoadingResultType.SHOW_MESSAGE_FOR_MULTIPLE_FILES)
    }

    fun loadMessageToDirectory(
        messageId: String,
        folderId: Long,
        directoryRepository: DirectoryRepository,
        accessChecker: MailboxAccessChecker
    ) {
        // Passes the message id, folder id, directory repository and access checker to
        // saveMessageAsPdf.
        interactor.saveMessageAsPdf(messageId, folderId, directoryRepository, accessChecker)
    }

    override fun onDataSet(data: InteractorAccessInvoker) {
        // Each time data is set, it is handed to interactor.checkAccess.
        interactor.checkAccess(data)
    }

    /**
     * The interactor lets go of the header's observer when the view model is cleared.
     */
    override fun onCleared() {
        interactor.release()
    }
}
