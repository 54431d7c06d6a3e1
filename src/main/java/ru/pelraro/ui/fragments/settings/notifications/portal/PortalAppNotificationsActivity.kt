/*
 * Hosts the notification settings of one portal app, chosen by an app id carried in the launching
 * intent. onCreate sets the layout, configures the toolbar, creates the snackbar updater and, on a
 * fresh start only, puts the fragment for that id into the container. The snackbar callbacks
 * forward to that updater, so they rely on onCreate having run first. Each time the activity
 * stops, it asks the push transport to sync portal apps if needed.
 */
package ru.pelraro.ui.fragments.settings.notifications.portal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.MailApplication
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.portal.notifications.NotificationSettingsFragmentProviderImpl
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl

class PortalAppNotificationsActivity : BaseMailActivity(), SnackbarUpdater {

    private lateinit var toolbar: CustomToolbar
    private lateinit var snackbarUpdater: SnackbarUpdater

    companion object {
        /**
         * Key shared by createIntent and getAppId; changing it on one side loses the id.
         */
        private const val EXTRA_APP_ID = "app_id"

        @JvmStatic
        fun createIntent(context: Context, appId: String): Intent {
            return Intent(context, PortalAppNotificationsActivity::class.java).apply {
                this.putExtra(EXTRA_APP_ID, appId)
            }
        }
    }

    /**
     * The notifications settings app id gets the shared settings fragment; every other id gets a
     * per-app fragment built from that id.
     */
    private fun createFragment(appId: String): Fragment = when (appId) {
        PortalAppIdProviderImpl.NOTIFICATIONS_SETTINGS_APP_ID -> {
            createSettingsFragment()
        }
        else -> PortalAppNotificationsFragment.getInstance(appId)
    }

    /**
     * Launching without createIntent leaves the extra unset and fails here on a fresh start.
     */
    private fun getAppId(): String = intent.getStringExtra(EXTRA_APP_ID)
        ?: throw IllegalStateException("Extra is missing")

    private fun createSettingsFragment() =
            NotificationSettingsFragmentProviderImpl.getNotificationSettingsFragment()

    /**
     * The toolbar must be set as the action bar before the up icon is set through
     * supportActionBar.
     */
    private fun setupToolbar() {
        StatusBarConfigurator.configure(this)
        toolbar = findViewById(R.id.toolbar)
        val configuration = ThemeConfigToolbarConfigurationCreator(applicationContext).create()
        setSupportActionBar(toolbar)
        val configurator = ToolbarConfigurator()
        val themeManager = configurator.configure(this, toolbar, configuration)
        supportActionBar?.setHomeAsUpIndicator(themeManager.getConfiguration().getUpIcon())
    }

    private fun syncPortalApps() {
        (application as MailApplication)
                .pushComponent
                .pusherTransport
                .syncPortalAppsIfNeeded()
    }

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater.replaceSnackbar(oldState, newState)
    }

    /**
     * Always reports the snackbar as added, whatever the updater does.
     */
    override fun addSnackbar(params: SnackbarParams): Boolean {
        snackbarUpdater.addSnackbar(params)
        return true
    }

    override fun removeSnackbar(params: SnackbarParams) {
        snackbarUpdater.removeSnackbar(params)
    }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.portal_app_notifications_activity)
        setupToolbar()
        snackbarUpdater = MailSnackbarUpdaterImpl(findViewById(R.id.coordinator_layout), LayoutInflater.from(this), this)
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on a fresh start.
        if (saveInstanceState == null) {
            replaceFragment(
                    R.id.fragment_container,
                    createFragment(getAppId())
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Runs on every stop, including leaving for another screen, so changes made here reach the
     * push transport.
     */
    override fun onStop() {
        super.onStop()
        syncPortalApps()
    }

}
