package ru.pelraro.ui.portal

import android.app.Activity
import com.my.mail.R
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.util.push.ClearNotificationParams
import ru.pelraro.util.push.NotificationHandler

/**
 * Makes the account and folder that the activity's intent names the current ones, as the mail
 * activities do: a push names them in its header info (an error push by "profile_id" and
 * "folder_id"), an open-folder intent by "account" and "folder_id". A push's notifications are
 * cleared. An unknown account changes nothing.
 */
class ChangeMailboxContextDelegate(
    private val activity: Activity,
    private val dataManager: DataManager
) {

    fun updateMailboxContext() {
        val intent = activity.intent ?: return
        if (BaseMailActivity.isPushIntent(activity, intent)) {
            val notificationHandler = NotificationHandler.from(activity)
            if (intent.getBooleanExtra("error_push", false)) {
                val profileId = intent.getStringExtra("profile_id")
                notificationHandler.clearErrorNotification(profileId)
                setActiveProfile(profileId, intent.getLongExtra("folder_id", 0))
            } else {
                val headerInfo: HeaderInfo? = intent.getParcelableExtra("extra_mail_header_info")
                if (headerInfo != null) {
                    notificationHandler.clearNotification(ClearNotificationParams.Builder(headerInfo.accountName).build())
                    setActiveProfile(headerInfo.accountName, headerInfo.folderId)
                }
            }
        } else if (activity.getString(R.string.action_open_messages_folder) == intent.action) {
            val extras = intent.extras
            if (extras != null && extras.getString("account") != null) {
                setActiveProfile(extras.getString("account"), extras.getLong("folder_id"))
            }
        }
    }

    private fun setActiveProfile(login: String?, folderId: Long) {
        val profile = login?.let { dataManager.findProfileByLogin(it) } ?: return
        dataManager.setAccount(profile)
        dataManager.setFolderId(folderId)
    }
}
