/*
 * Shared base for options screens: it shows or hides the restore-key header button, adds a
 * feedback section, and opens settings, restore-by-code and feedback composition. After bindHeader
 * supplies the button, both refresh and the DataManager context-change callback recheck whether
 * the current mailbox context has the restoreAccess feature. registerListeners subscribes this
 * object to DataManager context and user-data events, and unregisterListeners removes the same two
 * subscriptions. A restore-key click passes the login captured at the last refresh to
 * restoreByCode, which resolves the configured URL through the Navigator and observes the result
 * on the main thread.
 */
package ru.pelraro.ui.options

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.logic.promo.PromoManager
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.adapter.FeedbackOptionSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.settings.SettingsActivity
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator

abstract class OptionsView(
    val context: Context,
    val activity: Activity,
    val dataManager: DataManager
) : DataManager.ContextChangedListener,
        DataManager.UserDataListener {
    /**
     * optionsView is lateinit and has to be set before the first click, otherwise onClick throws
     * UninitializedPropertyAccessException.
     */
    private inner class OpenSettingsClickListener : View.OnClickListener {
        lateinit var optionsView: OptionsView

        override fun onClick(v: View) {
            optionsView.openSettings()
        }
    }

    private inner class OnRestoreKeyClicked(private val mLogin: String) : View.OnClickListener {
        override fun onClick(v: View) {
            restoreByCode(mLogin)
        }
    }

    /**
     * Null until bindHeader is called, so any visibility updates made before then are skipped by
     * the safe calls.
     */
    private var restoreKeyButton: ImageButton? = null

    protected val promoManager: PromoManager = Locator.from(context).locate(PromoManager::class.java)

    fun bindHeader(header: View) {
        restoreKeyButton = header.findViewById(R.id.restore_key)
    }

    fun refresh() {
        refreshRestoreKey()
    }

    private fun refreshRestoreKey() {
        // When the current mailbox context has no profile, the button is left as it was.
        dataManager.mailboxContext.profile?.let { profile ->
            updateRestoreKeyVisibility(dataManager.mailboxContext, profile.login)
        }
    }

    private fun updateRestoreKeyVisibility(mailboxContext: MailboxContext, curLogin: String) {
        if (mailboxContext.hasFeatures(MailFeature.restoreAccess, context)) {
            restoreKeyButton?.visibility = View.VISIBLE
            // A new listener is set on each refresh, so a click uses the login from the most
            // recent refresh.
            restoreKeyButton?.setOnClickListener(OnRestoreKeyClicked(curLogin))
        } else {
            // GONE rather than INVISIBLE, so the button takes no space in the header.
            restoreKeyButton?.visibility = View.GONE
        }
    }

    override fun onContextChanged(context: MailboxContext?) {
        refreshRestoreKey()
    }

    open fun registerListeners() {
        dataManager.addContextListener(this)
        dataManager.addUserDataListener(this)
    }

    fun unregisterListeners() {
        dataManager.removeContextListener(this)
        dataManager.removeUserDataListener(this)
    }

    fun addFeedbackSection(optionAdapter: OptionsAdapter) {
        // The feedback item's action sends the analytics event first, then defers opening the
        // compose screen until the activity is resumed.
        val optionItemInfo = OptionItemInfoFactoryCreator.create(context).createFeedbackInfo {
            MailAppDependencies.analytics(context).sendFeedbackAnalytics()
            sendFeedbackWhenResumed()
        }
        optionAdapter.addSection(SectionedListAdapter.Section(FeedbackOptionSection(activity, optionItemInfo)))
    }

    fun sendFeedbackWhenResumed() {
        ActivityResumedUtil.of(activity).setAction {
            val intent = WriteActivity.createIntentForResId(context, R.string.action_feedback)
                    .addCategory(Intent.CATEGORY_DEFAULT)
            activity.startActivity(intent)
        }.execute()
    }

    fun restoreByCode(login: String) {
        val url = ConfigurationRepository.from(context).configuration.restoreByCodeUrl
        // The login travels as the account_login extra of the executor that carries out the
        // resolved action.
        val executor: ContextExecutor<Activity> = ActivityContextExecutor(activity)
        executor.extras.putString("account_login", login)
        Locator.from(context).locate(Navigator::class.java)
                .resolve(url)
                .observe(Schedulers.mainThread(), PendingActionObserver(executor))
        MailAppDependencies.analytics(context).restoreByCodeActionClick()
    }

    open fun openSettings() {
        // The promo state is reported before markSettingsPromoShown, so analytics records the state as
        // it was before opening.
        MailAppDependencies.analytics(context).openSettingsAction(promoManager.shouldHighlightSettingsButton())
        promoManager.markSettingsPromoShown()
        activity.startActivity(Intent(activity, SettingsActivity::class.java))
    }
}
