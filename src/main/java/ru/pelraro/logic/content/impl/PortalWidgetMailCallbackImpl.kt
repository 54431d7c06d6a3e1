/*
 * Backs a portal widget with mail data and actions. getAccounts reads every mailbox profile from
 * CommonDataManager and turns each into a widget account record, while the click handlers build
 * intents and start activities straight from the application context. No state is kept between
 * calls beyond the three injected collaborators, so the methods can be called in any order.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import android.content.Intent

import com.my.mail.R

import ru.pelraro.imageloader.AvatarUrlCreator
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.search.portalwidget.PortalWidgetMailAccountData
import ru.pelraro.search.portalwidget.PortalWidgetMailCallback
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions
import ru.pelraro.utils.Locator

/**
 * Every launch goes through the application context passed here, which is why each started intent
 * carries FLAG_ACTIVITY_NEW_TASK: Android requires that flag when an activity is started from
 * outside an activity.
 */
class PortalWidgetMailCallbackImpl(private val applicationContext: Context,
                                   private val avatarUrlCreator: AvatarUrlCreator,
                                   private val dataManager: CommonDataManager) : PortalWidgetMailCallback {
    override fun getAccounts(): List<PortalWidgetMailAccountData> {
        // Gives one record per profile, in the order dataManager returns them, and an empty list
        // when there are no profiles. Name, unread count and sync flag are each looked up again by
        // login.
        return dataManager.allMailboxProfiles.map {
            val accountName = it.login
            PortalWidgetMailAccountData(
                    accountName = accountName,
                    userName = dataManager.getAccountFullName(accountName),
                    avatarUrl = avatarUrlCreator.getAvatarUrl(accountName, null, applicationContext.resources.getDimensionPixelSize(R.dimen.default_avatar_size)),
                    unreadMailsCount = dataManager.getUnreadCount(accountName),
                    syncEnabled = dataManager.isLoginSyncEnabled(accountName))
        }
    }

    override fun openMessagesFolder(accountLogin: String) {
        val navigator = Locator.from(applicationContext).locate(Navigator::class.java)
        val intent = navigator.createIntent(R.string.action_open_messages_folder).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("account", accountLogin)
        }
        applicationContext.startActivity(intent)
    }

    override fun reportError(log: String) {
        Assertions.createFor(applicationContext, "WidgetAsserter")
                .fail("Catch error in widget",
                        Descriptions.combine(
                                Descriptions.text(log),
                                Descriptions.fromContext(applicationContext)
                        )
                )
    }


    override fun onMailToMyselfClicked() {
        val myselfEmail = dataManager.currentContext.profile.login
        // The recipient is the login of the current mailbox context's profile. The intent is built
        // as an ACTION_SEND route and then redirected to SharingActivity by setClass, and
        // EXTRA_EMAIL holds an array with that single address.
        val intent = WriteActivity.createIntentForRoute(applicationContext, Intent.ACTION_SEND).setClass(applicationContext,
                SharingActivity::class.java)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply { putExtra(Intent.EXTRA_EMAIL, arrayOf(myselfEmail)) }
        WriteActivity.putOpenedFrom(intent, WayToOpenNewEmail.OTHER)
        applicationContext.startActivity(intent)
    }

    override fun onNewEmailClicked() {
        val intent = WriteActivity.createIntentForResId(applicationContext, R.string.action_new_mail)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        applicationContext.startActivity(intent)
    }

    override fun onSignInClicked() {
        applicationContext.startActivity(Intent(applicationContext, SplashScreenActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

}
