/*
 * Lists the user's mailbox accounts with their first name, last name and avatar, and routes every
 * edit through a UserProfilePresenter that calls back into this fragment through its View methods.
 * A name click opens a name dialog, and its result goes through handleRequestResult and
 * handleNameInput to the presenter. An avatar click opens a source dialog, and the chosen action
 * runs through the presenter. Camera, gallery or share results then pass through
 * CropAvatarActivity before sendAvatar uploads the cropped file. The upload reports back through
 * showUploadProgress, hideLoader and showAvatarResult. The chosen profile and the camera file path
 * are kept in fields that survive recreation, because the upload needs them after those round
 * trips.
 */
package ru.pelraro.ui.fragments.settings

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.annotation.StringRes

import com.my.mail.R

import kotlin.jvm.JvmStatic

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.logic.content.PermissionAccess
import ru.pelraro.logic.content.ProgressDetachable
import ru.pelraro.logic.profile.ChangeAvatarResult
import ru.pelraro.logic.share.impl.IntentProcessorFactory
import ru.pelraro.permissions.PermissionHost
import ru.pelraro.registration.validator.NameValidator
import ru.pelraro.registration.validator.SurnameValidator
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarUpdaterImpl
import ru.pelraro.ui.CropAvatarActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.AccountChangeNameDialog
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.utils.UriChecker
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.settings.ChooseAccountActivity
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.uikit.dialog.ProgressDialog
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.ContextResourceProvider
import ru.pelraro.utils.NetworkUtils
import ru.pelraro.utils.resize.FileInputStreamWrapper
import ru.pelraro.utils.resize.InputStreamWrapper
import ru.pelraro.utils.resize.UriInputStreamWrapper
import ru.pelraro.utils.safeutils.PackageManagerUtil
import ru.pelraro.widget.FileSendingProgressDialog

@LogConfig(logTag = "AccountAvatarAndNameFragment", logLevel = Level.D)
class AccountAvatarAndNameFragment : AbstractAccessFragment(), PhotoActionInterface, SnackbarUpdater, UserProfilePresenter.View {

    /**
     * Created on the first upload progress callback and set back to null by hideLoader, so each
     * new upload opens a fresh dialog.
     */
    private var progressDialog: ProgressDialog? = null
    private var accountsAdapter: AccountsAndNamesAdapter? = null
    /**
     * The account picked in the avatar source dialog; sendAvatar uploads under its login, and it
     * is saved in the instance state so it is still set when the crop result arrives after the
     * fragment is recreated.
     */
    private var profile: MailboxProfile? = null
    /**
     * Set by the presenter through onPhotoPathChanged before the camera runs; read back when
     * TAKE_PHOTO returns, since that result carries no path of its own.
     */
    private var photoFilePath: String? = null
    /**
     * Built in onCreate; onRequestPermissionsResult uses it, so permission results must not arrive
     * before onCreate.
     */
    private lateinit var permissionHost: PermissionHost
    private var snackbarUpdater: SnackbarUpdaterImpl? = null
    /**
     * Created in onCreateView; until then every presenter?. call here does nothing.
     */
    private var presenter: UserProfilePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionHost = PermissionHost(this)
        // Null on first creation, leaving both fields null; on restore a missing key also yields
        // null.
        savedInstanceState?.apply {
            profile = getSerializable(SAVED_STATE_PROFILE) as MailboxProfile?
            photoFilePath = getString(SAVE_STATE_PHOTO_FILE_PATH)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.account_avatar_name_fragment, container, false)
        // The SnackbarUpdater methods of this fragment forward here, so reporters built with
        // withSnackbarUpdater(this) show inside this layout's coordinator.
        snackbarUpdater = MailSnackbarUpdaterImpl(view.findViewById<ViewGroup>(R.id.coordinator_layout), inflater, context)
        setupToolbar(view)
        setupStatusBar()

        val listView = view.findViewById<ListView>(R.id.accounts_list)
        val footerView = ChooseAccountActivity.createFooterView(activity, getString(R.string.change_avatar_label), 0)
        setupAccountsList(listView, footerView)
        MailAppDependencies.analytics(context).settingsNameAvatarView()

        // The presenter must exist before requestProfiles, because that call goes through
        // presenter?. and would otherwise load nothing.
        presenter = getPresenterFactory().createUserProfilePresenter(this)
        requestProfiles()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupStatusBar() {
        StatusBarConfigurator.configure(requireActivity())
    }

    /**
     * Every permission result goes to permissionHost, which was built on this fragment, and super
     * is not called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun setupToolbar(rootView: View) {
        val shadow = rootView.findViewById<View>(R.id.action_bar_shadow)
        val toolbar = rootView.findViewById<CustomToolbar>(R.id.toolbar).also {
            it.setTitle(R.string.name_and_avatar)
        }
        val config = ToolbarConfigurator()
            .configure(requireActivity(), toolbar, shadow)
        toolbar.setNavigationIcon(config.getConfiguration().getUpIcon())
        // Up navigation finishes the whole activity instead of popping a back stack.
        toolbar.setNavigationOnClickListener { requireActivity().finish() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // MailboxProfile goes in through putSerializable, so it must stay Serializable for the
        // restore cast in onCreate.
        outState.putSerializable(SAVED_STATE_PROFILE, profile)
        outState.putString(SAVE_STATE_PHOTO_FILE_PATH, photoFilePath)
    }

    private fun requestProfiles() {
        presenter?.loadProfile()
    }

    private fun onPhotoActionSelected(selectedItem: ChoosePhotoActions, profile: MailboxProfile) {
        // Stored before the presenter acts, so the later CROP_AVATAR result uploads under this
        // account's login.
        this.profile = profile
        presenter?.selectAvatarAction(selectedItem)
    }

    override fun handleRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        LOG.d("onActivityResult requestCode=$requestCode resultCode= $resultCode")
        super.handleRequestResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; cancelled or failed results stop after super.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.SELECT_AVATAR_SOURCE -> {
                    val selectedItem = data?.getSerializableExtra("extra_item_click_action")
                    val profile = data?.getSerializableExtra("EXTRA_PROFILE")
                    // Both extras must be present and of the right types; otherwise the choice is
                    // dropped silently.
                    if (selectedItem is ChoosePhotoActions && profile is MailboxProfile) {
                        onPhotoActionSelected(selectedItem, profile)
                    }
                }

                RequestCode.TAKE_PHOTO -> {
                    val path = photoFilePath
                    // A null or blank path, for example when onPhotoPathChanged never ran, skips
                    // the crop step.
                    if (!path.isNullOrBlank()) {
                        sendAvatarFile(path)
                    }
                }

                RequestCode.FILE_FROM_GALLERY_BROWSER -> {
                    // Unchecked casts; an absent extra gives null, and handleGalleryFiles then
                    // returns early.
                    val files = data?.getSerializableExtra("EXT_FILE_SET") as LinkedHashSet<String>?
                    val sizes =
                        data?.getSerializableExtra("EXT_FILE_SET_SIZE") as HashMap<String, Long>?
                    handleGalleryFiles(files, sizes)
                }

                RequestCode.FILE_FROM_ANOTHER_APP -> {
                    processShareIntent(data, requireActivity(), this)
                }

                RequestCode.CROP_AVATAR -> {
                    // The crop activity returns the cropped file's path; handleAvatarPath reports
                    // an error when it is missing.
                    handleAvatarPath(data?.getStringExtra("extra_file_path"))
                }

                RequestCode.INPUT_LAST_NAME, RequestCode.INPUT_FIRST_NAME -> {
                    // Both name codes share one handler, which picks the profile key from the
                    // request code.
                    handleNameInput(requestCode, data)
                }

                else -> {
                }
            }
        }
    }

    private fun handleAvatarPath(path: String?) {
        if (!path.isNullOrBlank()) {
            sendAvatar(path)
        } else {
            AbstractErrorReporter.from(requireContext())
                .createBuilder()
                .withMessageRes(R.string.avatar_operation_fail)
                .withSnackbarUpdater(this)
                .show()
        }
    }

    private fun handleGalleryFiles(files: HashSet<String>?, sizes: HashMap<String, Long>?) {
        val activity = activity ?: return
        if (files.isNullOrEmpty()) return
        val fileName = files.iterator().next()
        if (TextUtils.isEmpty(fileName)) return
        if (UriChecker.isUri(activity, fileName)) {
            val size = sizes?.get(fileName) ?: 0L
            sendAvatarFromUri(fileName, size)
        } else {
            // Any name that UriChecker does not accept as a Uri is treated as a plain file path.
            sendAvatarFile(fileName)
        }
    }

    /**
     * Needs the result intent, a login and a new name; if any is missing it returns without saving
     * anything. The previous name is optional and may stay null. When offline, a snackbar is shown
     * and nothing is saved.
     */
    private fun handleNameInput(requestCode: RequestCode, data: Intent?) {
        val login: String?
        var newName: String?
        newName = null
        var oldName: String? = null
        if (data != null) {
            login = data.getStringExtra("arg_login")

            if (login != null) {
                newName = data.getStringExtra("arg_name")

                if (newName != null) {
                    oldName = data.getStringExtra("arg_prev_name")
                } else {
                    return
                }
            } else {
                return
            }

        } else {
            return
        }
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            AbstractErrorReporter.from(requireContext())
                .createBuilder()
                .withMessageRes(R.string.changing_name_operation_fail)
                .withSnackbarUpdater(this)
                .show()
            return
        }

        when (requestCode) {
            RequestCode.INPUT_FIRST_NAME -> {
                // The name is written locally first so the list shows it at once. If the server
                // call fails, showNameChangeError writes back the previous first and last names.
                presenter?.saveProfileValue(login, "account_key_first_name", newName)
                presenter?.changeProfileValue(login, "account_key_first_name", newName, oldName)
            }
            RequestCode.INPUT_LAST_NAME -> {
                presenter?.saveProfileValue(login, "account_key_last_name", newName)
                presenter?.changeProfileValue(login, "account_key_last_name", newName, oldName)
            }
            else -> return
        }

        // Redraws the list with the locally saved name before the server answers.
        refreshAdapter()
    }

    /**
     * A null or blank login gives a null domain, which the avatar analytics calls then pass on.
     */
    private fun getDomain(): String? = profile?.login?.takeUnless { it.isBlank() }?.let {
        DomainUtils.getDomain(it)
    }

    override fun removeSnackbar(params: SnackbarParams) {
        snackbarUpdater?.removeSnackbar(params)
    }

    /**
     * Returns Unit when no updater exists yet.
     */
    override fun replaceSnackbar(oldState: SnackbarParams, newSnackbar: SnackbarParams) = snackbarUpdater?.replaceSnackbar(oldState, newSnackbar) ?: Unit

    /**
     * Reports true even when snackbarUpdater is null and nothing is shown.
     */
    override fun addSnackbar(params: SnackbarParams): Boolean {
        snackbarUpdater?.show(params)
        return true
    }

    override fun showAvatarActions(action: ChoosePhotoActions) {
        try {
            // A PermissionException is only logged; the user sees no message.
            action.takePhoto(this, this)
        } catch (e: PermissionAccess.PermissionException) {
            LOG.w("takePhoto() PermissionException - $e")
        }
    }

    /** The mailbox info is loaded (the presenter's avatar-saved signal): the accounts are listed anew. */
    override fun hideProgress() {
        refreshProfiles()
    }

    /**
     * Writes back both previous names whatever field was edited, undoing the optimistic save in
     * handleNameInput. The snackbar and analytics run only while the fragment is added, and the
     * analytics event gets an empty error name.
     */
    override fun showNameChangeError(accountInfo: AccountInfo) {
        presenter?.saveProfileValue(accountInfo.login, "account_key_first_name", accountInfo.prevFirstName)
        presenter?.saveProfileValue(accountInfo.login, "account_key_last_name", accountInfo.prevLastName)
        if (isAdded) {
            AppReporter.from(context)
                .createBuilder()
                .withMessageRes(R.string.network_error)
                .withLongPeriod()
                .withSnackbarUpdater(this)
                .show()
            val domain = getAccountDomain(accountInfo)
            MailAppDependencies.analytics(context).settingsNameAvatarError("", domain)
        }
    }

    override fun showNameChanged(accountInfo: AccountInfo) {
        refreshAdapter()

        // A fresh evaluator is used each time; its unchanged flag is read only after
        // describeChange has set it.
        val evaluator = ChangeNameEvaluator()
        val actionForAnalytics = evaluator.describeChange(accountInfo)
        // No analytics event when neither name differs from its previous value.
        if (!evaluator.isUnchanged()) {
            MailAppDependencies.analytics(context).settingsNameAvatarAction(actionForAnalytics)
        }
    }

    override fun onPhotoPathChanged(photoFilePath: String?) {
        this.photoFilePath = photoFilePath
    }

    /**
     * The presenter's profile list replaces the adapter's data; this is the answer to loadProfile
     * and selectAccount.
     */
    override fun showProfiles(profiles: List<MailboxProfile>) {
        accountsAdapter?.setProfiles(profiles)
        accountsAdapter?.notifyDataSetChanged()
    }

    /**
     * Name clicks open the name dialog with a request code and validator, and avatar clicks open
     * the source dialog. Each path ends back in handleRequestResult.
     */
    private fun setupAccountsList(listView: ListView, footerView: View) {
        val config = ContextResourceProvider.fromContext(requireActivity())

        accountsAdapter = AccountsAndNamesAdapter(requireActivity())
        refreshProfiles()
        accountsAdapter?.apply {
            setAvatarClickedCallback(object : AccountsAndNamesAdapter.AvatarClickedCallback {
                override fun onFirstNameClicked(profile: MailboxProfile, name: String) {
                    showChangeNameDialog(
                        title = R.string.first_name_title,
                        profile = profile,
                        prevName = name,
                        requestCode = RequestCode.INPUT_FIRST_NAME,
                        validator = NameValidator(config)
                    )
                }

                override fun onLastNameClicked(profile: MailboxProfile, name: String) {
                    showChangeNameDialog(
                        title = R.string.last_name_title,
                        profile = profile,
                        prevName = name,
                        requestCode = RequestCode.INPUT_LAST_NAME,
                        validator = SurnameValidator(config)
                    )
                }

                override fun onAvatarClicked(profile: MailboxProfile) {
                    showAvatarSourceDialog(profile)
                }
            })
        }

        listView.apply {
            // The footer is added before the adapter is set, which ListView required on older
            // Android versions.
            addFooterView(footerView)
            adapter = accountsAdapter
        }
    }

    /**
     * A connection error uses the timeout message and logs "ChangeAvatar" as the error name; every
     * other failure maps to the ChangeAvatarError of the same name. Values not listed are ignored.
     */
    override fun showAvatarResult(result: ChangeAvatarResult){
        when(result){
            ChangeAvatarResult.NO_IMAGES_SEND-> reportAvatarError(ChangeAvatarError.NO_IMAGES_SEND)
            ChangeAvatarResult.SUCCESS -> onAvatarChanged()
            ChangeAvatarResult.AVATAR_FILE_SIZE_LIMIT_EXCEEDED -> reportAvatarError(ChangeAvatarError.AVATAR_FILE_SIZE_LIMIT_EXCEEDED)
            ChangeAvatarResult.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED -> reportAvatarError(ChangeAvatarError.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED)
            ChangeAvatarResult.PHOTO_TOO_SMALL -> reportAvatarError(ChangeAvatarError.PHOTO_TOO_SMALL)
            ChangeAvatarResult.UNKNOWN_FORMAT -> reportAvatarError(ChangeAvatarError.UNKNOWN_FORMAT)
            ChangeAvatarResult.CONNECTION_ERROR-> reportAvatarTimeout("ChangeAvatar")
            ChangeAvatarResult.UNKNOWN_ERROR-> reportAvatarError(ChangeAvatarError.UNKNOWN_ERROR)
            else -> {
            }
        }
    }

    /**
     * The dialog targets this fragment with requestCode, so its result comes back through
     * handleRequestResult, where handleNameInput reads the login, the new name and the previous
     * name.
     */
    private fun showChangeNameDialog(@StringRes title: Int, profile: MailboxProfile, prevName: String?, requestCode: RequestCode, validator: UserDataValidator<*>) {
        // A null previous name reaches the dialog as an empty string.
        val dialog = AccountChangeNameDialog.newInstance(title, profile.login, prevName.orEmpty(), validator)
        dialog.setTargetWithCode(this, requestCode)
        dialog.show(requireActivity().supportFragmentManager, "tag_change_name_dialog")
    }

    private fun reportAvatarError(errorInfo: ChangeAvatarError) {
        AppReporter.from(context)
            .createBuilder()
            .withMessageRes(errorInfo.resId)
            .withSnackbarUpdater(this)
            .show()
        // The analytics error name is the enum constant's name, for example "PHOTO_TOO_SMALL",
        // plus the current profile's domain.
        MailAppDependencies.analytics(context).settingsNameAvatarError(errorInfo.name, getDomain())
    }

    private fun reportAvatarTimeout(errorClassName: String) {
        AbstractErrorReporter.from(requireContext())
            .createBuilder()
            .withMessageRes(R.string.avatar_operation_timeout)
            .withSnackbarUpdater(this)
            .show()
        MailAppDependencies.analytics(context).settingsNameAvatarError(errorClassName, getDomain())
    }

    private fun onAvatarChanged() {
        refreshAdapter()
        MailAppDependencies.analytics(context).settingsNameAvatarAction("AvatarChanged")
    }

    private fun refreshAdapter() {
        if (isAdded) {
            accountsAdapter?.notifyDataSetChanged()
        }
    }

    private fun showAvatarSourceDialog(profile: MailboxProfile) {
        LOG.d("changeAvatar$profile")
        val fragment = AvatarSourceDialog.newInstance(
            R.string.mapp_choose_photo,
            profile,
            *ChoosePhotoActions.getActions(hasCamera(requireContext()), hasFrontCamera(requireContext()))
        )
        // The chosen action and profile return as a SELECT_AVATAR_SOURCE result.
        fragment.setTargetFragment(this, RequestCode.SELECT_AVATAR_SOURCE.id())
        requireActivity().supportFragmentManager.beginTransaction()
            .add(fragment, TAG_SELECT_AVATAR_COURCE).commitAllowingStateLoss()
    }

    /**
     * The wrapper travels as an intent extra, and the cropped result returns as CROP_AVATAR to
     * handleAvatarPath.
     */
    private fun startCropAvatar(streamWrapper: InputStreamWrapper, fragment: AccountAvatarAndNameFragment) {
        val intent = Intent(fragment.activity, CropAvatarActivity::class.java)
        intent.putExtra("extra_input_stream_wrapper", streamWrapper)
        fragment.startActivityWithCode(intent, RequestCode.CROP_AVATAR)
    }

    private fun getAccountDomain(accInfo: AccountInfo): String {
        return DomainUtils.getDomain(accInfo.login)
    }

    private fun refreshProfiles() {
        if (isAdded) {
            // Only while the fragment is added. The login comes from the host activity's
            // "account_login" extra, and it is null when that extra is absent.
            presenter?.selectAccount(getAccountLoginFromIntent())
        }
    }

    private fun getAccountLoginFromIntent(): String? {
        val extras = requireActivity().intent
        return if (extras.hasExtra("account_login")) extras.getStringExtra("account_login") else null
    }

    private fun updateProgressDialog(value: Long, max: Long) {
        progressDialog?.apply {
            // toInt keeps only the low 32 bits, so progress values above Int.MAX_VALUE would not
            // show correctly.
            setMax(max.toInt())
            setProgress(value.toInt())
        }
    }

    override fun showUploadProgress(progress: Long, totalSize: Long){
        // The first callback of an upload creates and shows the dialog; its button cancels the
        // upload through presenter.cancelChanges.
        if(progressDialog == null){
            progressDialog = FileSendingProgressDialog(
                activity, resources.getText(R.string.mailbox_sending_avatar).toString(),
                DialogInterface.OnClickListener { _, _ -> presenter?.cancelChanges() }
            ).apply { show() }
        }

        // Example: progress 512 and totalSize 2048 set max 2048 and progress 512, so the bar is a
        // quarter full.
        progressDialog?.apply{
            setMax(totalSize.toInt())
            setProgress(progress.toInt())
        }
    }

    /** The avatar upload is over (the presenter's load finished): the progress dialog goes. */
    override fun hideLoader() {
        // Does nothing when no dialog is showing, so repeated calls do no harm.
        progressDialog?.apply {
            dismiss()
            progressDialog = null
        }
    }

    fun sendAvatar(filePath: String) {
        LOG.d("sendAvatar")
        // When offline, the user is asked to restore the connection and the cropped file is not
        // uploaded.
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            AbstractErrorReporter.from(requireContext())
                .createBuilder()
                .withMessageRes(R.string.send_avatar_restore_inet)
                .withSnackbarUpdater(this)
                .show()
            return
        }
        // With no chosen profile or no login, nothing is uploaded and nothing is shown.
        profile?.login?.let { login ->
            presenter?.uploadAvatar(login, filePath)
        }
    }

    override fun sendAvatarFile(path: String) {
        // A file from the camera or the gallery is cropped first; the upload starts only after
        // CROP_AVATAR returns.
        startCropAvatar(FileInputStreamWrapper(path), this)
    }

    override fun sendAvatarFromUri(uriString: String, size: Long) {
        startCropAvatar(UriInputStreamWrapper(uriString, size), this)
    }

    /**
     * Names the analytics action for a finished name change. The first name is checked first, so
     * when both names differ only "FirstNameChanged" is reported.
     */
    class ChangeNameEvaluator {
        private var unchanged = false

        fun isUnchanged() = unchanged

        /**
         * Uses Kotlin != (equals), so a null previous name next to a non-null new one counts as a
         * change.
         */
        fun describeChange(accountInfo: AccountInfo) = when {
            accountInfo.firstName != accountInfo.prevFirstName -> {
                unchanged = false
                "FirstNameChanged"

            }
            accountInfo.lastName != accountInfo.prevLastName -> {
                unchanged = false
                "LastNameChanged"
            }
            else -> {
                unchanged = true
                ""
            }
        }
    }

    /**
     * Relays upload progress from ChangeAvatarCommand to the fragment it was built with; when
     * getProgressTarget returns null, the update is skipped.
     */
    private class AvatarProgressHandler(fragment: AccountAvatarAndNameFragment?) : ProgressDetachable<AccountAvatarAndNameFragment, ChangeAvatarCommand.ProgressData>(fragment) {

        override fun onProgressUpdate(progressData: ChangeAvatarCommand.ProgressData?) {
            getProgressTarget()?.updateProgressDialog(progressData!!.progress, progressData.totalSize)
        }

        companion object {
            /**
             * Pins the serialized form so that stored handlers still deserialize after the class
             * changes.
             */
            private const val serialVersionUID = -5891099423199282629L
        } }

    companion object {

        /** The toolbar's back click under the name that AccountAvatarClickListener calls. */
        @JvmStatic
        fun onNavigationClicked(fragment: AccountAvatarAndNameFragment, view: View) = fragment.requireActivity().finish()

        /** The upload dialog's cancel under the name that AccountAvatarDialogClickListener calls. */
        @JvmStatic
        fun onCancelDialogClicked(fragment: AccountAvatarAndNameFragment, dialog: DialogInterface, which: Int) {
            fragment.presenter?.cancelChanges()
        }

        /**
         * Instance state keys used in onSaveInstanceState and read back in onCreate.
         */
        private const val SAVED_STATE_PROFILE = "state_profile"
        private const val SAVE_STATE_PHOTO_FILE_PATH = "photo_file_path"
        private val LOG = Log.getLog(AccountAvatarAndNameFragment::class.java)
        private const val TAG_SELECT_AVATAR_COURCE = "TAG_SELECT_AVATAR_COURCE"

        @JvmStatic
        fun hasCamera(context: Context): Boolean {
            // withDefault(false) supplies false as the fallback, so a failed query means no camera
            // action is offered.
            return PackageManagerUtil.from(context)
                .hasSystemFeature(PackageManager.FEATURE_CAMERA)
                .withDefault(false)
                .result  }

        @JvmStatic
        fun hasFrontCamera(context: Context): Boolean {
            return PackageManagerUtil.from(context)
                .hasSystemFeature("android.hardware.camera.front")
                .withDefault(false)
                .result
        }

        /**
         * Each attachment of the shared intent is sent to crop, not only the first one. A valid
         * Uri wins over a file path, attachments with neither are skipped, and null data gives an
         * empty list, so nothing happens.
         */
        @JvmStatic
        fun processShareIntent(data: Intent?, context: Context, face: PhotoActionInterface) {
            val intentProcessor = IntentProcessorFactory.createIntentProcessor(context)
            val shareParameters = data?.let { intentProcessor.process(it) }
            val attachments = shareParameters?.attachments ?: arrayListOf()
            for (attachmentData in attachments) {
                if (!TextUtils.isEmpty(attachmentData.uri) && UriChecker.isUri(context, attachmentData.uri)) {
                    face.sendAvatarFromUri(
                        attachmentData.uri,
                        attachmentData.fileSizeInBytes
                    )
                } else if (!TextUtils.isEmpty(attachmentData.filePath)) {
                    face.sendAvatarFile(attachmentData.filePath)
                }
            }
        }
    }
}
