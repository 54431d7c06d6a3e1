/*
 * Plugs the mail tab into the portal by supplying its id, icon, name and list fragment,
 * registering mail features, an offline-search configurator and a web config, and routing deep
 * links. Each incoming URI is reduced to its lowercased authority plus path and matched against
 * fixed routes. Most routes build a deferred call on the MailFeature that the portal runs once it
 * opens the UI. Message and attachment links are returned as an open-and-execute intent carrying
 * their query ids, and unmatched links, or any link when no MailFeature is provided, go to the
 * default TabAppAdapter handling.
 */
package ru.pelraro.ui.portal

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.HiddenAppLifecycleState
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.ActionIntent
import ru.pelraro.portal.app.adapter.routing.RoutedFrom
import ru.pelraro.portal.app.adapter.routing.RoutingResult
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.features.MailFeature
import ru.pelraro.portal.kit.search.offline.MailOfflineSearchConfiguratorImpl
import ru.pelraro.search.offline.configurator.MailOfflineSearchConfigurator
import ru.pelraro.ui.addressbook.AddressBookActivity
import ru.pelraro.ui.fragments.mailbox.MailsFragment
import ru.pelraro.utils.Locator

class MailAppAdapter(context: Context) : TabAppAdapter {

    /**
     * Holds the application context rather than the context passed in, so the getString and
     * startActivity calls here do not use the caller's context.
     */
    private lateinit var applicationContext: Context
    /**
     * One instance per adapter, which registerFeatures publishes in the locator for this appId.
     */
    private lateinit var webConfig: WebConfig

    // The portal reads appId as soon as the adapter is listed, before it registers features.
    init {
        applicationContext = context.applicationContext
        webConfig = WebConfig()
    }

    /**
     * The string resource is resolved again on every read of appId.
     */
    override val appId: String
        get() = applicationContext.getString(R.string.mail_app_adapter_id)

    override val iconResource: Int get() = R.drawable.ic_for_chooser_mailapp

    override val nameRes: Int get() = R.string.mail_app_adapter_name

    /**
     * This is the same string nameRes points to, resolved when called.
     */
    override fun getTitle(): String = applicationContext.getString(nameRes)

    override fun isAvailable(): Boolean = true

    override fun createFragment(): Fragment = MailsFragment()

    /**
     * Two features go to the given registrar, but the web config goes to the portal locator keyed
     * by appId, so it is found through Portal rather than through featureRegistrar.
     */
    override fun registerFeatures(context: Context, featureRegistrar: FeatureRegistrar) {
        featureRegistrar.register(MailFeature::class.java, MailFeatureImpl(context))
        featureRegistrar.register(MailOfflineSearchConfigurator::class.java, MailOfflineSearchConfiguratorImpl(context))
        // This reads applicationContext through appId and webConfig directly; both lateinit
        // fields must be set before this runs, or it throws UninitializedPropertyAccessException.
        Portal.getLocator(appId).register(WebConfig::class.java, webConfig)
    }

    override val hiddenAppLifecycleState: HiddenAppLifecycleState get() = HiddenAppLifecycleState.STARTED

    /**
     * A new set is built on each read. These are authorities only, so every settings/... route
     * below arrives under the single settings authority. AddressBook keeps its capitals here,
     * while onHandleUri matches in lowercase.
     */
    override val handledAuthorities: HashSet<String> get() = hashSetOf(
            "videocalls",
            "payments",
            "settings",
            "subscriptions",
            "AddressBook"
    )

    /**
     * Looks up MailFeature on every call, so routing follows whatever the feature provider holds
     * at that moment.
     */
    override fun onHandleUri(uri: Uri, from: RoutedFrom): RoutingResult {
        val mailFeature = Portal.featureProvider.getFeature(MailFeature::class.java)
        return if (mailFeature == null) {
            super.onHandleUri(uri, from)
        } else {
            // Example: authority settings and path /customizeTabs give settings/customizetabs.
            // Every route literal below is lowercased too, so the path matches regardless of case.
            val url = "${uri.authority}${uri.path}".lowercase()
            // Each branch yields a lambda and does not run it; the lambda is handed to the portal
            // inside OpenUI.
            val deeplinkAction: (() -> Unit)? = when {
                url == "videocalls".lowercase() -> {
                    { mailFeature.openCalls() }
                }
                // While the portal is on, the address book is a portal app of its own, which takes the link.
                url == "AddressBook".lowercase() && !Locator.locate(applicationContext, PortalManager::class.java)
                        .dualModeChecker.isEnabled(DualModeService.ADDRESS_BOOK) -> {
                    { applicationContext.startActivity(AddressBookActivity.createIntent(applicationContext)
                            .putExtra("with_p2p", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                }
                url == "payments".lowercase() -> {
                    { mailFeature.openAccountUrl() }
                }
                url == "subscriptions".lowercase() -> {
                    { mailFeature.openSubscriptPreference() }
                }
                url == "settings/app".lowercase() -> {
                    { mailFeature.openApplicationSettings() }
                }
                url == "settings/notifications".lowercase() -> {
                    { mailFeature.openNotifications() }
                }
                url == "settings/pin".lowercase() -> {
                    { mailFeature.openApplicationSettingsPin() }
                }
                url == "settings/mail".lowercase() -> {
                    { mailFeature.openMailSettings() }
                }
                url == "settings/info".lowercase() -> {
                    { mailFeature.openInformationSettings() }
                }
                url == "settings/customizeTabs".lowercase() -> {
                    { mailFeature.openPortalAppsChooser() }
                }
                url == "settings/appearance".lowercase() -> {
                    { mailFeature.openAppearanceSettings() }
                }
                url == "settings/themes".lowercase() -> {
                    { mailFeature.openThemePicker() }
                }
                url == "settings/personaldata".lowercase() -> {
                    { mailFeature.openPersonalDataSettings() }
                }
                url == "settings/security".lowercase() -> {
                    { mailFeature.openSecuritySettings() }
                }
                url == "settings/security/recovery".lowercase() -> {
                    { mailFeature.openRecoverySettings() }
                }
                url == "settings/phone".lowercase() -> {
                    { mailFeature.openPhoneSettings() }
                }
                url == "settings/avatar".lowercase() -> {
                    { mailFeature.openAccountAvatarAndName() }
                }
                // This opens the same preference as the subscriptions route.
                url == "settings/signing".lowercase() -> {
                    { mailFeature.openSubscriptPreference() }
                }
                url == "settings/metathreads".lowercase() -> {
                    { mailFeature.openSmartSortSettings() }
                }
                url == "settings/feedback".lowercase() -> {
                    { mailFeature.openFeedback() }
                }
                // Both paths lead to one handling. Query names are read exactly as messageID,
                // attachID and threadID, because getQueryParameter is case-sensitive. A missing
                // parameter is passed as a null extra.
                url == "MailApp/openMessage".lowercase()
                        || url == "MailApp/openAttach".lowercase() -> {
                    val messageId = uri.getQueryParameter("messageID")
                    val attachId = uri.getQueryParameter("attachID")
                    val threadId = uri.getQueryParameter("threadID")

                    val openAndExecute = ActionIntent.create(appId, uri)
                            .putExtra("messageID", messageId)
                            .putExtra("attachID", attachId)
                            .putExtra("threadID", threadId)


                    // This returns from onHandleUri directly, skipping the OpenUI step below.
                    return RoutingResult.OpenAndExecute(openAndExecute)
                }
                else -> {
                    // Reached for unknown routes, for bare settings with no known subpath, and for
                    // AddressBook while the address book dual mode is enabled.
                    null
                }
            }

            // Built for every route that reaches here, but used only when a lambda was chosen.
            val action = ActionIntent.create(appId, uri)
            if (deeplinkAction != null) {
                RoutingResult.OpenUI(action, deeplinkAction)
            } else {
                // Unmatched links get the interface's default result with the original uri and
                // from.
                super.onHandleUri(uri, from)
            }
        }
    }

    companion object

}
