/*
 * Gathers device, app, account and environment details into a feedback text, and drives creation
 * of a debug data archive. initMessage builds the text from string resources and system APIs and
 * publishes it as ReadyDeviceInfoText on deviceInfoState, which starts as NoInfo.
 * makeDebugDataZipArchive calls the DataManager inside the accessor's access block and emits
 * Creating with the returned cancelable. The listener from callMakeDebugData emits Created with
 * the file, or CreatingError, on debugInfoEvents.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import android.os.Build
import com.my.mail.R
import java.io.File
import java.util.MissingResourceException
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.server.GoogleAdvertisingInfo
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.relocation.AccountRelocationManagerImpl
import ru.pelraro.utils.GooglePlayServicesUtil
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

class FeedbackInteractorImpl(private val dataManager: DataManager,
                             private val sslInstaller: SSLCertificatesManager,
                             private val configuration: Configuration
): FeedbackInteractor {

    /**
     * A state flow keeps the latest value for collectors that subscribe late; it stays NoInfo
     * until initMessage finishes.
     */
    override val deviceInfoState: MutableStateFlow<FeedbackInteractor.DeviceInfoState> =
        MutableStateFlow(FeedbackInteractor.DeviceInfoState.NoInfo)

    override val debugInfoEvents: MutableEventFlow<FeedbackInteractor.DebugInfoCreatingEvent> =
        MutableEventFlow()

    /**
     * Logins a and b give "a, b, " before the trailing divider is cut, leaving "a, b"; with no
     * profiles the result is an empty string.
     */
    private fun joinLogins(): String {
        val profiles = dataManager.allMailboxProfiles
        val loginsString = StringBuilder()
        for (profile in profiles) {
            loginsString.append(profile.login).append(LOGIN_DIVIDER)
        }
        return removeLastDivider(loginsString).toString()
    }

    /**
     * Cuts from the last divider to the end. Because a divider is appended after every login, the
     * last one is always the trailing one. With no match, the builder is returned unchanged.
     */
    private fun removeLastDivider(sb: StringBuilder) =
        if (sb.lastIndexOf(LOGIN_DIVIDER) < 0) sb else sb.replace(sb.lastIndexOf(LOGIN_DIVIDER), sb.length, "")

    override suspend fun initMessage() {
        val context = dataManager.applicationContext
        val design = context.getString(R.string.leeloo_design)
        val os = context.getString(R.string.feedback_os) + Build.VERSION.RELEASE + ", " + Build.DISPLAY
            .toString() + "\n"
        val playServices = context.getString(R.string.google_play_services) + ": " + GooglePlayServicesUtil.getServicesVersion(context) + "\n"
        val device = context.getString(R.string.feedback_device) + FeedbackFragment.getDeviceName() + "\n"
        val app = context.getString(R.string.feedback_app) + context.resources.getString(R.string.app_version) + ", google\n"
        val designInfo = context.getString(R.string.feedback_design) + design + "\n"
        val login = context.getString(R.string.feedback_user) + joinLogins() + "\n"
        val accounts = context.getString(R.string.feedback_accounts_count) + dataManager.allMailboxProfiles.size + "\n"
        val netStatus = context.getString(R.string.feedback_net_status) + FeedbackFragment.getConnectionType(context) + "\n"
        /** language section  */
        var lang = context.getString(R.string.feedback_language)
        var country = context.getString(R.string.feedback_country)
        // The ISO3 getters can throw MissingResourceException. The language code is read first but
        // appended only after the country succeeds, so a failure leaves both lines untouched and
        // both take the full locale string instead.
        try {
            val o3Language = context.resources.configuration.locale.isO3Language
            country = country + context.resources.configuration.locale.isO3Country + "\n"
            lang = lang + o3Language + "\n"
        } catch (e: MissingResourceException) {
            lang = lang + context.resources.configuration.locale + "\n"
            country = country + context.resources.configuration.locale + "\n"
        }
        // Uses the short non-daylight zone name followed by the zone id.
        val timeZone = context.getString(R.string.time_zone) +
                TimeZone.getDefault()
                    .getDisplayName(false, TimeZone.SHORT) + " " + TimeZone.getDefault().id + "\n"
        val adId = context.getString(R.string.feedback_advertising_id) + ": " + GoogleAdvertisingInfo.getAdvertisingId(context) + "\n"
        val locator = Locator.from(context)
        val enableAgreement = locator.locate(LicenseAgreementManager::class.java)
            .isAccepted
        // The relocation key line appears only when the license agreement is accepted; otherwise
        // it adds nothing.
        val relId = if (enableAgreement) context.getString(R.string.feedback_relid) + ": " + AccountRelocationManagerImpl.create(context).relocationKey + "\n" else ""
        var certificatesInfo = ""
        // The certificates line appears only when app lock is enabled; an empty installed list is
        // shown as "-".
        if (configuration.isAppLockEnabled) {
            val installedCertificates = sslInstaller.getInstalledCertificates(context)
            val displayCertificates =
                if (installedCertificates.isNotEmpty()) installedCertificates.joinToString(", ") {
                    it.displayName
                } else "-"
            certificatesInfo = context.getString(R.string.feedback_certificates) + ": " + displayCertificates + "\n"
        }
        // Sections are joined in a fixed order after a leading newline. Every section ends with
        // its own newline, except relId and certificatesInfo when they are empty.
        val message = "\n$os$playServices$device$app$designInfo$login" +
                accounts + netStatus + lang + country + timeZone + adId + relId + certificatesInfo
        deviceInfoState.value = FeedbackInteractor.DeviceInfoState.ReadyDeviceInfoText(message)
    }

    override fun makeDebugDataZipArchive(accessor: InteractorAccessInvoker) {
        accessor.access{
            val cancelable = dataManager.makeDebugData(this@FeedbackInteractorImpl::callMakeDebugData)
            // Set after makeDebugData returns, so it carries the returned cancelable; Created or
            // CreatingError come from the listener in callMakeDebugData.
            debugInfoEvents.value = FeedbackInteractor.DebugInfoCreatingEvent.Creating(cancelable)
        }
    }

    private fun callMakeDebugData(call: DataManager.Call<DataManager.MakeDebugDataListener>) {
        call.call(object : DataManager.MakeDebugDataListener {
            override fun onDebugDataCreated(file: File) {
                debugInfoEvents.value = FeedbackInteractor.DebugInfoCreatingEvent.Created(file)
            }

            override fun onError() {
                debugInfoEvents.value = FeedbackInteractor.DebugInfoCreatingEvent.CreatingError
            }
        })
    }

    companion object {
        /**
         * removeLastDivider searches for this same string, so the join and the trim must use the
         * same value.
         */
        private const val LOGIN_DIVIDER = ", "
    }
}
