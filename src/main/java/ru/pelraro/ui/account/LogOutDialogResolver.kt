/*
 * Chooses which sign-out dialog to show. resolveAndShow shows the exit-or-add-account dialog while
 * the multi-account feature is enabled and the stored impression count is below the configured
 * limit. Otherwise it shows the plain exit dialog. Each exit-or-add showing raises the count and
 * reports an analytics event. The count lives in the default shared preferences, so it persists
 * across instances and app restarts.
 */
package ru.pelraro.ui.account

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.dialogs.ExitDialog
import ru.pelraro.ui.dialogs.ExitOrAddAccountDialogFragment

class LogOutDialogResolver(private val activity: FragmentActivity, private val analytics: MailAppAnalytics, private val signOutSectionConfig: Configuration.SignOutSectionConfig) {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(activity)

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences already hold the new
     * value, so an immediate read returns it.
     */
    private var impressionsNumber: Int
        get() = preferences.getInt(NUMBER_OF_IMPRESSIONS_KEY,0)
        set(value) = preferences.edit().putInt(NUMBER_OF_IMPRESSIONS_KEY, value).apply()

    private fun incrementImpressionCount(){
        val imprCount = impressionsNumber
        impressionsNumber = imprCount + 1
    }

    private fun shouldShowExitOrAddDialog(): Boolean{
        val featureManager = CommonDataManager.getInstance(activity)
        val isMultiAccountAvailable = featureManager.isFeatureEnabled(MailFeature.multiAccount,activity.applicationContext)
        // With a limit of 3, the add-account dialog appears for counts 0, 1 and 2, and the fourth
        // call shows the exit dialog. A limit of 0 never shows it.
        return isMultiAccountAvailable && impressionsNumber < signOutSectionConfig.numberOfPopUpImpressions
    }

    private fun showExitDialog() = ExitDialog.newInstance().show(activity.supportFragmentManager, "ExitDialog")

    private fun showExitOrAddAccountDialog() {
        ExitOrAddAccountDialogFragment(analytics).show(activity.supportFragmentManager, "TAG_EXIT_OR_ADD_ACCOUNT_DIALOG")
        // Counted after show() is requested, not after the user acts on the dialog.
        incrementImpressionCount()
        analytics.exitOrAddAccountDialogShown()
    }

    fun resolveAndShow(){
        if(shouldShowExitOrAddDialog())showExitOrAddAccountDialog() else showExitDialog()
    }

    companion object {
        const val NUMBER_OF_IMPRESSIONS_KEY = "NUMBER_OF_IMPRESSIONS_KEY"
    }
}
