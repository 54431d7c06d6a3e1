/*
 * Connects the mail view screen to the data layer. Each public request starts an asynchronous call
 * on DataManager, ContactDataManager or the ad repository. The listener that answers writes a
 * result object into one of the exposed event flows, or into the two state flows for addresses and
 * the address toggle. Companion functions repeat these listener steps for callers that pass the
 * interactor in as a parameter. checkAccess must run first: it stores the access invoker and
 * builds the attach-saving and header-info controllers, which other methods then use. reset and
 * release register and unregister the header-info controller as a content observer.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import android.net.Uri
import java.io.File
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.AttachLink
import ru.pelraro.data.entities.AttachMoney
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.ad.AdLocation
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.data.entities.ad.AdvertisingContent
import ru.pelraro.data.entities.ad.AdvertisingParameters
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderAccess
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.ad.AdsManager
import ru.pelraro.logic.content.ad.impl.AdRepository
import ru.pelraro.logic.content.impl.MailboxAccessChecker
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.MailPalette
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewInteractor.*
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Log

/**
 * Holds no result state of its own apart from the flows below. Every outcome reaches the view only
 * through those flows, so a consumer must collect them to see any answer.
 */
class MailViewInteractorImpl(
    private val dataManager: DataManager,
    private val contactDataManager: ContactDataManager
) : MailViewInteractor {

    /**
     * Static helpers that take the interactor explicitly and write straight into its flows. This
     * gives them the same effect as the member lambdas that call the same data-layer methods.
     */
    companion object {
        /**
         * One logger shared by all instances. It is used for warnings about attach money,
         * directory creation and cookie clearing.
         */
        private val log = Log.getLog(MailViewInteractorImpl::class.java)

        /**
         * Both callbacks replace the addresses for the same view type, so the list delivered last
         * becomes the stored one.
         */
        @JvmStatic
        fun handleAddresses(
            interactor: MailViewInteractorImpl,
            letterViewType: MailViewFragment.LetterViewType,
            call: DataManager.Call<DataManager.LoadAddressesListener>
        ) {
            call.call(object : DataManager.LoadAddressesListener {
                override fun onAddressesLoaded(address: List<AddressViewModel>) {
                    interactor.updateAddresses(letterViewType, address)
                }

                override fun onCompleted(address: List<AddressViewModel>) {
                    interactor.updateAddresses(letterViewType, address)
                }
            })
        }

        /**
         * A refresh may deliver a null list, which is still posted as Success. Only onError
         * produces the Error result.
         */
        @JvmStatic
        fun handleAttachLinks(interactor: MailViewInteractorImpl, call: DataManager.Call<DataManager.RefreshAttachLinksListener>) {
            call.call(object : DataManager.RefreshAttachLinksListener {
                override fun onLinksRefreshed(attachLinks: List<AttachLink>?) {
                    interactor.loadAttachLinksResults.value = LoadAttachLinksResult.Success(attachLinks)
                }

                override fun onError() {
                    interactor.loadAttachLinksResults.value = LoadAttachLinksResult.Error()
                }
            })
        }

        /**
         * On success, either banner content may be null and is passed through unchanged. On error,
         * the retry flag is forwarded so the view can decide whether to offer a retry.
         */
        @JvmStatic
        fun handleMailMessage(interactor: MailViewInteractorImpl, call: DataManager.Call<DataManager.OnGetMessageCompleteListener>) {
            call.call(object : DataManager.OnGetMessageCompleteListener {
                override fun onMessageLoadError(isRetryPossible: Boolean) {
                    interactor.loadMessageEvents.value = LoadMessageEvent.LoadingError(isRetryPossible)
                }

                override fun onMessageLoaded(
                    content: MailMessageContent,
                    topBannersContent: BannersContent?,
                    bottomBannersContent: BannersContent?
                ) {
                    interactor.loadMessageEvents.value = LoadMessageEvent.LoadingSuccess(content, topBannersContent, bottomBannersContent)
                }
            })
        }

        /**
         * Hands the selection call a MessageContentSelectListener bound to this interactor. This
         * is the path loadMessage uses.
         */
        @JvmStatic
        fun handleMessageContent(interactor: MailViewInteractorImpl, call: DataManager.Call<DataManager.SelectMailContentListener>) {
            call.call(MessageContentSelectListener(interactor))
        }

        /**
         * Same selection call as handleMessageContent, but answered by a SaveAsPdfContentListener.
         * prepareSaveAsPdf uses this path.
         */
        @JvmStatic
        fun handleSaveAsPdf(interactor: MailViewInteractorImpl, call: DataManager.Call<DataManager.SelectMailContentListener>) {
            call.call(SaveAsPdfContentListener(interactor))
        }

        /**
         * Posts the content even when it is null, leaving the null case to the view.
         */
        @JvmStatic
        fun handleSaveAsPdfContent(interactor: MailViewInteractorImpl, content: MailMessageContent?) {
            interactor.saveAsPdfEvents.value = SaveAsPdfEvent.MailContentLoaded(content)
        }

        /**
         * Chooses the print event by nullness: any non-null content gives MessageLoadingSuccess,
         * and null gives MassageLoadingFail.
         */
        @JvmStatic
        fun handleSelectedContent(interactor: MailViewInteractorImpl, content: MailMessageContent?) {
            if (content != null) {
                interactor.printMessageEvents.value = PrintMessageEvent.MessageLoadingSuccess(content)
            } else {
                interactor.printMessageEvents.value = PrintMessageEvent.MassageLoadingFail()
            }
        }

        /** Entry points of the Java listener and callback classes: the same steps as this class's own lambdas. */
        @JvmStatic
        fun safeScriptAppend(interactor: MailViewInteractorImpl, bodyWithScripts: String) {
            interactor.appendScriptResults.value = AppendScriptToMessageResult(bodyWithScripts)
        }

        /** The answer of appending the scripts to the mail body (renderHtml). */
        @JvmStatic
        fun showAttachProtocolSaveDialogImpl(interactor: MailViewInteractorImpl, call: DataManager.Call<DataManager.AppendScriptsToMailBodyListener>) =
            call.call(AppendScriptsListener(interactor))

        /**
         * Posts a Success result with possibly null parameters, matching what loadGoogleAds does.
         */
        @JvmStatic
        fun notifyAdsLoaded(interactor: MailViewInteractorImpl, dfpBanner: AdvertisingBanner, parameters: AdvertisingParameters?) {
            interactor.googleAdsResults.value = LoadGoogleAdsResult.Success(dfpBanner, parameters)
        }

        @JvmStatic
        fun safeOnMuteChanged(interactor: MailViewInteractorImpl, needMute: Boolean) {
            interactor.addressMuteStateChanges.value = ChangeAddressMuteStateCompleted(needMute)
        }

        @JvmStatic
        fun muteAddressImpl(interactor: MailViewInteractorImpl, needMute: Boolean, call: DataManager.Call<DataManager.OnCompleteListener>) =
            call.call(FlagCompleteListener(interactor, needMute))

        /**
         * Reuses the member listener factory, so only the first attach-money row is posted, as in
         * loadMessageContent.
         */
        @JvmStatic
        fun selectAttachMoneyProtocolImpl(interactor: MailViewInteractorImpl, call: DataManager.Call<DataManager.SelectAttachMoneyListener>) =
            call.call(interactor.createAttachMoneyListener())

        /**
         * The result type decides which image event the listener posts once the save finishes.
         */
        @JvmStatic
        fun onWebViewImageLoadingResult(
            resultType: WebViewImageLoadingResultType, interactor: MailViewInteractorImpl, url: String,
            call: DataManager.Call<DataManager.SaveWebViewImageListener>
        ) = call.call(interactor.createSaveWebViewImageListener(resultType, url))

        /** The AMP body's steps (processAmpBody): cookies cleared, the iframe asset loaded, the content ready. */
        @JvmStatic
        fun addAmpBodyImpl(interactor: MailViewInteractorImpl, ampBody: String, call: DataManager.Call<DataManager.OnCompleteListener>) =
            call.call(InteractorCompletedListener(interactor, ampBody))

        /**
         * Asks for the single asset named iframe.html, then answers through addAmpAssetsImpl with
         * the same AMP body.
         */
        @JvmStatic
        fun prepareAmpMessageIframe(interactor: MailViewInteractorImpl, ampBody: String) =
            interactor.dataManager.loadAssets(listOf("iframe.html")) { call -> addAmpAssetsImpl(interactor, ampBody, call) }

        @JvmStatic
        fun addAmpAssetsImpl(interactor: MailViewInteractorImpl, ampBody: String, call: DataManager.Call<DataManager.LoadAssetsListener>) =
            call.call(AssetsLoadedListener(interactor, ampBody))

        /**
         * Null or empty assets give EmptyAssets. Otherwise only the first asset is used: for
         * example, assets a and b give Success(a, ampBody).
         */
        @JvmStatic
        fun prepareAmpAssets(interactor: MailViewInteractorImpl, ampBody: String, assets: List<String>?) {
            interactor.ampContentResults.value = if (assets.isNullOrEmpty()) {
                PrepareAMPContentResult.EmptyAssets()
            } else {
                PrepareAMPContentResult.Success(assets[0], ampBody)
            }
        }
    }

    override val attachMoneyUpdates = MutableEventFlow<AttachMoneyUpdated>()
    override val savingAttachEvents = MutableEventFlow<SavingAttachEvent>()
    override val folderAccessCheckResults = MutableEventFlow<FolderAccessCheckResult>()
    override val printMessageEvents = MutableEventFlow<PrintMessageEvent>()
    override val ampContentResults = MutableEventFlow<PrepareAMPContentResult>()
    override val appendScriptResults = MutableEventFlow<AppendScriptToMessageResult>()
    override val googleAdsResults = MutableEventFlow<LoadGoogleAdsResult>()
    override val loadAttachLinksResults = MutableEventFlow<LoadAttachLinksResult>()
    override val webViewImageEvents = MutableEventFlow<LoadWebViewImageEvent>()
    override val addressMuteStateChanges = MutableEventFlow<ChangeAddressMuteStateCompleted>()
    override val checkEmailContactsResults = MutableEventFlow<CheckEmailInSystemContactsResult>()
    override val attachDialogItemsResults = MutableEventFlow<LoadAttachDialogItemsResult>()
    override val loadMessageEvents = MutableEventFlow<LoadMessageEvent>()
    override val openFileBrowserEvents = MutableEventFlow<OpenFileBrowserEvent>()
    override val saveAsPdfEvents = MutableEventFlow<SaveAsPdfEvent>()
    override val headerInfoUpdates = MutableEventFlow<HeaderInfoUpdated>()
    /**
     * Starts with an entry for every LetterViewType, each holding an empty list. This lets
     * updateAddresses replace one entry while the others stay present.
     */
    override val addressesStates = MutableStateFlow(AddressesState(MailViewFragment.LetterViewType.values()
        .associate { letterViewType -> letterViewType to emptyList<AddressViewModel>() }))
    /**
     * The toggle starts unchecked. Only setAddressesChecked changes it.
     */
    override val addressesToggleStates = MutableStateFlow(AddressesToggleState(false))

    /**
     * Set only in checkAccess. Any method that reaches these three fields before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accessor: InteractorAccessInvoker
    private lateinit var attachSavingController: AttachSavingController
    private lateinit var loadingHeaderInfoController: LoadingHeaderInfoController

    /**
     * denyAction becomes the accessor's onAccessDenied handler. grantAction runs only after
     * mailboxAccessChecker.checkPermission returns normally inside the access block.
     */
    private fun checkPermission(
        mailboxAccessChecker: MailboxAccessChecker,
        permission: Permission,
        denyAction: () -> Unit,
        grantAction: () -> Unit
    ) {
        accessor.access(onAccessDenied = { denyAction.invoke() }) {
            mailboxAccessChecker.checkPermission(permission)
            grantAction.invoke()
        }
    }

    /**
     * The completion event carries the requested needMute value, not a value read back from
     * storage.
     */
    override fun changeAddressMuteState(address: String, needMute: Boolean) {
        dataManager.changeLocalNotificationFilter(address, needMute) { call ->
            call.call {
                addressMuteStateChanges.value = ChangeAddressMuteStateCompleted(needMute)
            }
        }
    }

    override fun addContact(email: String) {
        contactDataManager.checkEmailInAddressBook(email, object : ContactDataManager.CheckEmailInAddressBookListener {
            override fun onCompleted(isContactNew: Boolean) {
                checkEmailContactsResults.value = CheckEmailInSystemContactsResult(isContactNew)
            }
        })
    }

    /**
     * Selects attach-money rows for the given content id, not the message body.
     */
    override fun loadMessageContent(messageContentId: Int) {
        dataManager.selectAttachMoney(messageContentId) { call -> call.call(createAttachMoneyListener()) }
    }

    /**
     * Posts nothing for a null or empty list, and only logs errors. Otherwise the first row is
     * wrapped in a one-element list: three rows give a list holding only the first.
     */
    private fun createAttachMoneyListener() = object : DataManager.SelectAttachMoneyListener {
        override fun onAttachMoneySelected(attachMoney: List<AttachMoney>?) {
            if (!attachMoney.isNullOrEmpty()) {
                attachMoneyUpdates.value = AttachMoneyUpdated(Collections.singletonList(attachMoney[0]))
            }
        }

        override fun onError() {
            log.w("Attach money info selecting error")
        }
    }

    /**
     * Clears cookies before loading the iframe asset, so the AMP content is prepared only after
     * cookies are cleared.
     */
    override fun processAmpBody(ampBody: String) {
        try {
            dataManager.clearCookies { call ->
                call.call {
                    // The AMP content is rendered through the iframe asset
                    dataManager.loadAssets(listOf("iframe.html")) { assetsCall ->
                        assetsCall.call { assets ->
                            if (assets.isNullOrEmpty()) {
                                ampContentResults.value = PrepareAMPContentResult.EmptyAssets()
                            } else {
                                ampContentResults.value = PrepareAMPContentResult.Success(assets[0], ampBody)
                            }
                        }
                    }
                }
            }
        } catch (ex: RuntimeException) {
            ampContentResults.value = PrepareAMPContentResult.ClearingWebViewCookiesFail(ex)
            log.d("Clearing WebView cookies fail", ex)
        }
    }

    override fun saveWebViewImage(accountName: String, url: String, destination: Uri, name: String, resultType: WebViewImageLoadingResultType) {
        dataManager.saveWebViewImage(url, accountName, destination, name) { call ->
            call.call(createSaveWebViewImageListener(resultType, url))
        }
    }

    /**
     * Every event carries the url, so a consumer with several downloads in flight can match
     * results to images.
     */
    private fun createSaveWebViewImageListener(resultType: WebViewImageLoadingResultType, url: String) =
        object : DataManager.SaveWebViewImageListener {
            override fun onImageSaved(destination: Uri) {
                when (resultType) {
                    WebViewImageLoadingResultType.SHARE ->
                        webViewImageEvents.value = LoadWebViewImageEvent.FileForSharingPrepared(destination, url)
                    WebViewImageLoadingResultType.OPEN ->
                        webViewImageEvents.value = LoadWebViewImageEvent.FileForOpeningPrepared(destination, url)
                    WebViewImageLoadingResultType.NONE ->
                        webViewImageEvents.value = LoadWebViewImageEvent.FileLoaded(destination, url)
                }
            }

            override fun onError() {
                webViewImageEvents.value = LoadWebViewImageEvent.LoadingError(url)
            }
        }

    /**
     * The addresses string is loaded inside the access block. The results land under
     * letterViewType in addressesStates.
     */
    override fun loadAddressesOfType(letterViewType: MailViewFragment.LetterViewType, addressesToLoad: String) {
        accessor.access {
            dataManager.loadAddresses(addressesToLoad) { call -> handleAddresses(this@MailViewInteractorImpl, letterViewType, call) }
        }
    }

    override fun saveAttaches(attaches: Collection<AttachInformation>, msgId: String, from: String, destination: Uri?, mimeType: String?, resultHandlingType: AttachLoadingResultType) {
        attachSavingController.saveAttaches(attaches, msgId, from, destination, mimeType, resultHandlingType)
    }

    /**
     * LoadingStarted is posted before the request, so the view can show progress. Formatted HTML
     * and AMP content are both requested.
     */
    override fun showHeaderInfo(headerInfo: HeaderInfo, showPasswordDialog: Boolean) {
        accessor.access { accessCallBackHolder ->
            try {
                loadMessageEvents.value = LoadMessageEvent.LoadingStarted()
                dataManager.loadMessageWithBanners(accessCallBackHolder, headerInfo, RequestInitiator.MANUAL, { call ->
                    handleMailMessage(this@MailViewInteractorImpl, call)
                }, SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP)
            } catch (e: FolderAccess.FolderAccessException) {
                if (showPasswordDialog) {
                    throw e
                } else {
                    loadMessageEvents.value = LoadMessageEvent.FolderAccessDenied()
                }
            }
        }
    }

    /**
     * The companion overload with a call parameter is chosen here, not the member
     * handleMessageContent below, because the arguments differ.
     */
    override fun loadMessage(messageId: String, folderId: Long) {
        accessor.access { accessCallBackHolder ->
            dataManager.selectMailContent(accessCallBackHolder, messageId, folderId) { call -> handleMessageContent(this@MailViewInteractorImpl, call) }
        }
    }

    /**
     * Refreshes the attach links of loaded content. Success or error arrives in
     * loadAttachLinksResults.
     */
    override fun handleMessageContent(mailMessageContent: MailMessageContent) {
        accessor.access { accessCallBackHolder ->
            dataManager.refreshAttachLinks(accessCallBackHolder, mailMessageContent) { call -> handleAttachLinks(this@MailViewInteractorImpl, call) }
        }
    }

    /**
     * Registers the header-info controller built in checkAccess, so checkAccess must come first.
     * release undoes this registration.
     */
    override fun reset() {
        dataManager.registerContentObserver(loadingHeaderInfoController)
    }

    override fun renderHtml(mailPalette: MailPalette, html: String) {
        dataManager.appendScriptsToMailBody(mailPalette, html) { call -> showAttachProtocolSaveDialogImpl(this, call) }
    }

    override fun release() {
        dataManager.unregisterContentObserver(loadingHeaderInfoController)
    }

    /**
     * Skips the authorized-access check and adds a folder check for folderId before running the
     * checks. An AccessibilityException from any check becomes FolderAccessCheckResult(false).
     */
    override fun checkFolderAccess(folderId: Long, actionBuilder: ActionBuilder<*>) {
        accessor.access {
            try {
                actionBuilder.withoutAuthorizedAccessCheck()
                actionBuilder.withFolderAccessCheck(folderId)
                actionBuilder.performChecks()
            } catch (e: AccessibilityException) {
                folderAccessCheckResults.value = FolderAccessCheckResult(false)
            }
        }
    }

    /**
     * Creates new controllers on every call, so the ones from an earlier call are dropped. Call
     * release before a repeated checkAccess if reset registered the old header controller.
     */
    override fun checkAccess(accessor: InteractorAccessInvoker) {
        this.accessor = accessor
        attachSavingController = AttachSavingController(savingAttachEvents, dataManager, accessor)
        loadingHeaderInfoController = LoadingHeaderInfoController(accessor, dataManager, headerInfoUpdates)
    }

    /**
     * The four base items always appear in this order.
     */
    override fun loadAttachDialogItems(attachInformation: AttachInformation) {
        val items = mutableListOf(
            AttachDialogItem.SAVE,
            AttachDialogItem.SAVE_TO,
            AttachDialogItem.SHARE,
            AttachDialogItem.OPEN_IN
        )
        // SAVE_TO_CLOUD is appended last only when all three conditions hold, giving five items.
        // If any condition fails, the list keeps four.
        if (BuildVariantHelper.isSaveToCloudSupported()
            && dataManager.isFeatureEnabled(MailFeature.cloudStockOnly, dataManager.applicationContext)
            && attachInformation is Attach
        ) {
            items.add(AttachDialogItem.SAVE_TO_CLOUD)
        }
        attachDialogItemsResults.value = LoadAttachDialogItemsResult(items, attachInformation)
    }

    /**
     * Requests ads for the MESSAGE location with the participants attached.
     */
    override fun loadAdsContent(participants: String) {
        val params = BannersAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.MESSAGE))
            .withParticipants(participants)
        val adRepository: AdRepository = dataManager.adsManager.adRepositoryImpl
        adRepository.loadAds(params, object : AdsManager.AdsLoadListener {
            override fun onError() {
                googleAdsResults.value = LoadGoogleAdsResult.LoadAdsContentError()
            }

            override fun onLoaded(content: AdvertisingContent) {
                // Content that is not BannersContent produces no result at all.
                if (content is BannersContent) {
                    loadGoogleAds(content)
                }
            }
        })
    }

    /**
     * On denial, the view gets the permission it lacked. On grant, it gets the file name and MIME
     * type to open.
     */
    override fun openFile(fullFilename: String, mimeType: String, accessChecker: MailboxAccessChecker) {
        checkPermission(accessChecker, Permission.WRITE_EXTERNAL_STORAGE, {
            openFileBrowserEvents.value = OpenFileBrowserEvent.PermissionDenied(Permission.WRITE_EXTERNAL_STORAGE)
        }, {
            postOpenFileBrowser(fullFilename, mimeType)
        })
    }

    /**
     * Goes to the controller created in checkAccess. That controller posts to headerInfoUpdates.
     */
    override fun updateHeaderInfo(headerInfo: HeaderInfo) {
        loadingHeaderInfoController.setHeaderInfo(headerInfo)
    }

    /**
     * The toggle state is changed only when the accessor runs the block.
     */
    override fun setAddressesChecked(isChecked: Boolean) {
        accessor.access {
            addressesToggleStates.value = AddressesToggleState(isChecked)
        }
    }

    override fun saveMessageAsPdf(
        messageId: String,
        folderId: Long,
        directoryRepository: DirectoryRepository,
        accessChecker: MailboxAccessChecker
    ) {
        checkPermission(accessChecker, Permission.WRITE_EXTERNAL_STORAGE, {
            saveAsPdfEvents.value = SaveAsPdfEvent.PermissionDenied(Permission.WRITE_EXTERNAL_STORAGE)
        }, {
            prepareSaveAsPdf(messageId, folderId, directoryRepository)
        })
    }

    /**
     * Only banners at the MESSAGE location are searched. Each cursor is checked at its current
     * provider first, then advanced until moveToNext returns false. The first cursor found at a
     * GOOGLE_DFP provider is returned, still positioned there. Cursors checked before it are left
     * after their last provider.
     */
    private fun findDfpBanner(bannersContent: BannersContent): AdvertisingBanner? {
        if (bannersContent.location.type == AdLocation.Type.MESSAGE) {
            bannersContent.banners.forEach { bannersCursor ->
                do {
                    if (bannersCursor.currentProvider?.type == AdsProvider.Type.GOOGLE_DFP) {
                        return bannersCursor
                    }
                } while (bannersCursor.moveToNext())
            }
        }
        return null
    }

    /**
     * Without a DFP banner, EmptyDfpBanner is posted and no ad parameters are loaded.
     */
    private fun loadGoogleAds(bannersContent: BannersContent) {
        val dfpBanner = findDfpBanner(bannersContent)
        if (dfpBanner != null) {
            dataManager.loadAdsParameters { parameters ->
                googleAdsResults.value = LoadGoogleAdsResult.Success(dfpBanner, parameters)
            }
        } else {
            googleAdsResults.value = LoadGoogleAdsResult.EmptyDfpBanner()
        }
    }

    private fun postOpenFileBrowser(fullFilename: String, mimeType: String) {
        openFileBrowserEvents.value = OpenFileBrowserEvent.PermissionGranted(fullFilename, mimeType)
    }

    /**
     * mkdir creates only the last path level, so a missing parent also leads to
     * DirectoryCreatingError.
     */
    private fun prepareSaveAsPdf(messageId: String, folderId: Long, directoryRepository: DirectoryRepository) {
        accessor.access { callBackHolder ->
            val directory = directoryRepository.downloadDirectory
            if (!directory.isDirectoryPath() && !directory.mkdir()) {
                log.w("Cant create directory $directory")
            }

            // Re-checked after mkdir. If a regular file already exists at the path, mkdir fails,
            // the warning is logged and the error event is posted with the absolute path.
            if (directory.isDirectoryPath()) {
                dataManager.selectMailContent(callBackHolder, messageId, folderId) { call ->
                    handleSaveAsPdf(this@MailViewInteractorImpl, call)
                }
            } else {
                val path = directory.absolutePath
                saveAsPdfEvents.value = SaveAsPdfEvent.DirectoryCreatingError(path)
                log.e("$path - directory not exist")
            }
        }
    }

    /**
     * True only for an existing directory. It is false for a missing path or a regular file.
     */
    private fun File.isDirectoryPath() = exists() && isDirectory

    /**
     * Copies the current map before replacing one entry, so the previous state's map is not
     * modified.
     */
    private fun updateAddresses(letterViewType: MailViewFragment.LetterViewType, addresses: List<AddressViewModel>) {
        with(addressesStates) {
            value = value.copyWith(value.addressesMap.toMutableMap().apply {
                put(letterViewType, addresses)
            })
        }
    }
}
