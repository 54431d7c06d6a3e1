/*
 * Declares the contract between the mail-view screen and its logic. The screen calls methods that
 * return nothing, and their outcomes arrive on the MutableEventFlow properties, each typed by one
 * of the nested result classes or sealed event hierarchies below. Only two properties are plain
 * Flows holding state rather than one-off events: the address toggle and the addresses grouped per
 * LetterViewType. A collector can tell which request an outcome answers only by the flow it
 * arrives on, plus any identifying value the result carries back, such as AttachInformation or a
 * url.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import ru.pelraro.data.cmd.server.AttachesDownloadCmd
import ru.pelraro.data.entities.AttachLink
import ru.pelraro.data.entities.AttachMoney
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.data.entities.ad.AdvertisingParameters
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.MailboxAccessChecker
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.MailPalette
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.util.DirectoryRepository
import java.io.File

interface MailViewInteractor {

    /**
     * Exposed as a read-only Flow; the Boolean it wraps has the same meaning as the one
     * setAddressesChecked takes.
     */
    val addressesToggleStates: Flow<AddressesToggleState>
    /**
     * Keyed by the same LetterViewType that loadAddressesOfType receives, so addresses are grouped
     * per view type.
     */
    val addressesStates: Flow<AddressesState>

    fun handleMessageContent(mailMessageContent: MailMessageContent)

    /**
     * The message is addressed by a String id plus a folder id, while loadMessageContent takes an
     * Int content id; both sit next to loadMessageEvents, whose variants cover start, success,
     * error and denied folder access.
     */
    fun loadMessage(messageId: String, folderId: Long)
    fun loadMessageContent(messageContentId: Int)
    fun reset()

    fun loadAddressesOfType(letterViewType: MailViewFragment.LetterViewType, addressesToLoad: String)

    /**
     * The star projection accepts an ActionBuilder of any type argument; the answer is a
     * FolderAccessCheckResult carrying only hasAccess.
     */
    fun checkFolderAccess(folderId: Long, actionBuilder : ActionBuilder<*>)

    /**
     * Each result carries the AttachInformation it was built for, so a collector can match it to
     * the request (loadAttachDialogItems).
     */
    val attachDialogItemsResults: MutableEventFlow<LoadAttachDialogItemsResult>
    /**
     * An OpenFileBrowserEvent either returns this filename and mime type in PermissionGranted or
     * names the refused Permission in PermissionDenied.
     */
    fun openFile(fullFilename: String,
                 mimeType: String,
                 accessChecker: MailboxAccessChecker)
    fun loadAttachDialogItems(
            attachInformation: AttachInformation)
    /**
     * destination and mimeType default to null so callers may omit them; resultHandlingType picks
     * one of the AttachLoadingResultType values, including NONE.
     */
    fun saveAttaches(
            attaches: Collection<AttachInformation>,
            msgId: String,
            from: String,
            destination: Uri? = null,
            mimeType: String? = null,
            resultHandlingType: AttachLoadingResultType)
    /**
     * Unlike saveAttaches, the destination Uri is required here; every LoadWebViewImageEvent
     * except LoadingStarted carries the url, letting a collector match it to the image requested.
     */
    fun saveWebViewImage(
            accountName: String,
            url: String,
            destination: Uri,
            name: String,
            resultType: WebViewImageLoadingResultType)
    fun showHeaderInfo(headerInfo: HeaderInfo, showPasswordDialog: Boolean)
    fun changeAddressMuteState(address: String, needMute: Boolean)
    fun renderHtml(mailPalette: MailPalette, html: String)
    fun setAddressesChecked(isChecked: Boolean)
    fun addContact(email: String)
    fun processAmpBody(ampBody: String)
    fun loadAdsContent(participants: String)
    /**
     * Outcomes arrive as SaveAsPdfEvent, whose MailContentLoaded may carry null content.
     */
    fun saveMessageAsPdf(
            messageId: String,
            folderId: Long,
            directoryRepository: DirectoryRepository,
            accessChecker: MailboxAccessChecker)
    fun checkAccess(accessor: InteractorAccessInvoker)
    fun updateHeaderInfo(headerInfo: HeaderInfo)
    fun release()

    val loadMessageEvents: MutableEventFlow<LoadMessageEvent>
    val ampContentResults: MutableEventFlow<PrepareAMPContentResult>
    val checkEmailContactsResults: MutableEventFlow<CheckEmailInSystemContactsResult>
    val loadAttachLinksResults: MutableEventFlow<LoadAttachLinksResult>
    val addressMuteStateChanges: MutableEventFlow<ChangeAddressMuteStateCompleted>
    val headerInfoUpdates: MutableEventFlow<HeaderInfoUpdated>
    val savingAttachEvents: MutableEventFlow<SavingAttachEvent>
    val printMessageEvents: MutableEventFlow<PrintMessageEvent>
    val folderAccessCheckResults: MutableEventFlow<FolderAccessCheckResult>
    val saveAsPdfEvents: MutableEventFlow<SaveAsPdfEvent>
    val openFileBrowserEvents: MutableEventFlow<OpenFileBrowserEvent>
    val attachMoneyUpdates: MutableEventFlow<AttachMoneyUpdated>
    val googleAdsResults: MutableEventFlow<LoadGoogleAdsResult>
    val webViewImageEvents: MutableEventFlow<LoadWebViewImageEvent>
    val appendScriptResults: MutableEventFlow<AppendScriptToMessageResult>

    data class AddressesToggleState(val isChecked: Boolean)
    /**
     * copyWith reads none of the receiver's fields, so it yields the same result as calling the
     * constructor with the given map.
     */
    data class AddressesState(val addressesMap: Map<MailViewFragment.LetterViewType, List<AddressViewModel>>) {
        fun copyWith(addressesMap: Map<MailViewFragment.LetterViewType, List<AddressViewModel>>) = AddressesState(addressesMap)
    }
    /**
     * Plain classes here compare by identity, so two events with the same values are not equal,
     * whereas the data classes below compare by their fields.
     */
    class ChangeAddressMuteStateCompleted(val needMute: Boolean)

    class FolderAccessCheckResult(val hasAccess: Boolean)

    class CheckEmailInSystemContactsResult(val contactIsNew: Boolean)

    class AppendScriptToMessageResult(val bodyWithScripts: String)

    class LoadAttachDialogItemsResult(
            val items: List<AttachDialogItem>,
            val attachInformation: AttachInformation
    )

    data class AttachMoneyUpdated(val attachMoney: Collection<AttachMoney>)

    data class HeaderInfoUpdated(val headerInfo: HeaderInfo)

    /**
     * NONE lets a caller ask for saving with no follow-up step; the other four values are
     * distinguished by how many files are involved and whether they are shared or opened.
     */
    enum class AttachLoadingResultType {
        SHOW_MESSAGE_FOR_MULTIPLE_FILES,
        SHARE_ONE_FILE,
        SHARE_ALL_FILES,
        OPEN_ONE_FILE,
        NONE
    }

    sealed class LoadMessageEvent {
        class LoadingStarted : LoadMessageEvent()
        /**
         * The content is never null, but either banner slot may be null and must be checked
         * separately.
         */
        class LoadingSuccess(
                val content: MailMessageContent,
                val topBannersContent: BannersContent?,
                val bottomBannersContent: BannersContent?
        ) : LoadMessageEvent()

        /**
         * isRetryPossible lets the screen decide whether to offer another attempt at loading.
         */
        class LoadingError(val isRetryPossible: Boolean) : LoadMessageEvent()
        class FolderAccessDenied : LoadMessageEvent()
    }

    sealed class SaveAsPdfEvent {
        class PermissionDenied(val permission: Permission) : SaveAsPdfEvent()
        class DirectoryCreatingError(val directoryPath: String) : SaveAsPdfEvent()
        class MailContentLoaded(val mailMessageContent: MailMessageContent?) : SaveAsPdfEvent()
    }

    sealed class OpenFileBrowserEvent {
        class PermissionGranted(val fullFilename: String, val mimeType: String) : OpenFileBrowserEvent()
        class PermissionDenied(val permission: Permission) : OpenFileBrowserEvent()
    }

    sealed class LoadWebViewImageEvent {
        class LoadingStarted : LoadWebViewImageEvent()
        class FileForSharingPrepared(val uri: Uri, val url: String) : LoadWebViewImageEvent()
        class FileForOpeningPrepared(val uri: Uri, val url: String) : LoadWebViewImageEvent()
        class FileLoaded(val uri: Uri, val url: String) : LoadWebViewImageEvent()
        class LoadingError(val url: String) : LoadWebViewImageEvent()
    }

    sealed class PrintMessageEvent {
        /**
         * Unlike SaveAsPdfEvent.MailContentLoaded, this success variant holds non-null content;
         * the failure variant carries no data.
         */
        class MessageLoadingSuccess(val messageContent: MailMessageContent): MailViewInteractor.PrintMessageEvent()
        class MassageLoadingFail: MailViewInteractor.PrintMessageEvent()
    }

    /**
     * Only Success carries data, a non-null banner with nullable parameters; the two other
     * variants signal failure kinds without details.
     */
    sealed class LoadGoogleAdsResult {
        class Success(
                val advertisingBanner: AdvertisingBanner,
                val adsParameters: AdvertisingParameters?) : LoadGoogleAdsResult()
        class LoadAdsContentError : LoadGoogleAdsResult()
        class EmptyDfpBanner : LoadGoogleAdsResult()
    }

    /**
     * Success hands back the assets together with an ampBody, EmptyAssets carries nothing, and
     * ClearingWebViewCookiesFail keeps the thrown exception.
     */
    sealed class PrepareAMPContentResult {
        data class Success(
                val assets: String,
                val ampBody: String) : PrepareAMPContentResult()
        class EmptyAssets() : PrepareAMPContentResult()
        data class ClearingWebViewCookiesFail(val exception: Exception) : PrepareAMPContentResult()
    }

    sealed class LoadAttachLinksResult {
        /**
         * The collection itself is nullable, so a collector must handle both null and an empty
         * collection.
         */
        class Success(val attachLinks: Collection<AttachLink>?) : LoadAttachLinksResult()
        class Error(): LoadAttachLinksResult()
    }

    sealed class SavingAttachEvent {
        /**
         * LoadingStarted hands over a Cancelable to stop the download and attachesSize, the number
         * of attachments involved.
         */
        data class LoadingStarted(val cancelable: Cancelable, val attachesSize: Int) : SavingAttachEvent()
        data class LoadingStateChanged(val progressHolder: AttachesDownloadCmd.ProgressHolder) : SavingAttachEvent()
        class Loaded() : SavingAttachEvent()
        data class MessageInfoPrepared(val destination: Uri) : SavingAttachEvent()
        class Error() : SavingAttachEvent()
        data class FileForSharingPrepared(val file: File, val mimeType: String?) : SavingAttachEvent()
        data class FileForOpeningPrepared(val file: File, val mimeType: String?) : SavingAttachEvent()
        data class AllFilesForSharingPrepared(val files: List<File>) : SavingAttachEvent()
    }

    /**
     * The three values pick whether a loaded web view image is shared, opened or neither.
     */
    enum class WebViewImageLoadingResultType {
        SHARE,
        OPEN,
        NONE
    }
}
