/*
 * Sets up the portal widget when the is_portal_widget_enabled boolean resource is true, and does
 * nothing otherwise. The widget is first initialized with a mail callback, analytics and an
 * asserter. Then account activation changes and changes to the unread-count user data are hooked
 * to widget updates. Finally a single refresh intent is sent.
 */
package ru.pelraro.setup

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.PortalWidgetAnalyticsImpl
import ru.pelraro.analytics.PortalWidgetAsserterImpl
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.imageloader.AvatarUrlCreator
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.PortalWidgetMailCallbackImpl
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "SetUpPortalWidget")
class SetUpPortalWidget : SetUpAsync() {

    override fun runInBackground(app: MailApplication) {
        // The flag comes from app resources, not from the remote configuration, so a false value
        // skips every step below.
        if (app.resources.getBoolean(R.bool.is_portal_widget_enabled)) {
            log.d("Setting up portal widget...")
            val commonDataManager = Locator.from(app).locate(CommonDataManager::class.java)
            initPortalWidget(app, commonDataManager)
            addAccountsChangedListener(commonDataManager, app)
            addUnreadCountChangedListenerToAccountManager(app)
            refreshWidget(app)
        }
    }

    /**
     * Both activation and deactivation trigger a full PortalWidget.update, and the profile
     * argument is ignored.
     */
    private fun addAccountsChangedListener(
        commonDataManager: CommonDataManager,
        app: MailApplication
    ) {
        commonDataManager.addAccountsChangeListener(object : DataManager.AccountsChangeListener {
            override fun onAccountActivated(profile: MailboxProfile) {
                PortalWidget.update(app)
            }

            override fun onAccountDeactivated(profile: MailboxProfile) {
                PortalWidget.update(app)
            }
        })
    }

    /**
     * Listens for changes to the "unread_count" account user data key. The listener receives a
     * Handler bound to the main looper.
     */
    private fun addUnreadCountChangedListenerToAccountManager(app: MailApplication) {
        Authenticator.getAccountManagerWrapper(app)
            .addUserDataListener("unread_count", UnreadCountChangedListener(app, Handler(Looper.getMainLooper())))
    }

    /**
     * Must run before the listeners and the refresh, which all call into PortalWidget.
     */
    private fun initPortalWidget(app: MailApplication, commonDataManager: CommonDataManager) {
        PortalWidget.init(PortalWidgetMailCallbackImpl(
            app,
            Locator.from(app).locate(AvatarUrlCreator::class.java),
            commonDataManager
        ), PortalWidgetAnalyticsImpl(MailAppDependencies.analytics(app)), PortalWidgetAsserterImpl(app.applicationContext))
    }

    private fun refreshWidget(context: Context) {
        log.d("Refreshing widget!")
        // If createRefreshIntent returns null, the whole chain is null and the error is logged.
        // Otherwise send() fires the intent, and because it yields Unit, the elvis branch is
        // skipped.
        PortalWidgetActionsReceiver.createRefreshIntent(context)?.send() ?: log.e("Pending intent is null.")
    }

    companion object {
        private val log = Log.getLog(SetUpPortalWidget::class.java)
    }
}
