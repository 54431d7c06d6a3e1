/*
 * Opens a mail chosen in the portal. Each GetMessageEvent is wrapped in a new OpenMailDelegate.
 * For headers in folder 500001, the delegate starts the compose screen with the header as draft
 * parameters. For any other header, it starts the header's view activity with a transition bundle.
 * In both cases it then cancels folder access through the access presenter.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.my.mail.R
import java.io.Serializable
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.base.AccessPresenter
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.DetachableRegistryImpl

/**
 * Handles mail-list events in the portal, where no list is kept: count 0, no default position
 * (-1), no navigation lock, no back handling, no edit mode and no offset; back goes to the activity.
 */
class MailsFragmentListenerImpl(private val activity : Activity, private val accessPresenter: AccessPresenter)
    : MailsFragmentListener {
    private fun tryOpenMail(presenter: OpenMailDelegate): Boolean {
        return presenter.openMail()
    }

    override fun onGetMessageEvent(event: MailViewFragment.GetMessageEvent) {
        // openMail always returns false, so onMailsClosed, which does nothing here, runs after
        // every event.
        if (!tryOpenMail(OpenMailDelegate(event, accessPresenter, activity))) {
            onMailsClosed()
        }
    }

    override fun getMailsCount(): Int = 0

    override fun getDefaultPosition(): Int = -1

    override fun isNavigationLocked(): Boolean = false

    override fun onMailsClosed() {
    }

    override fun onMailsRefreshed() {
    }

    override fun onResumeSilently() {
    }

    override fun canHandleBack(): Boolean = false

    override fun onBackRequested() {
        // Back is always passed to the activity, because canHandleBack reports false.
        activity.onBackPressed()
    }

    override fun isEditModeActive(): Boolean = false

    override fun getOffset(): Int = 0

    /**
     * Lives for one event only; it holds that event, the presenter and the activity.
     */
    private class OpenMailDelegate(private val event: MailViewFragment.GetMessageEvent,
                                   private val accessPresenter: AccessPresenter,
                                   private val activity: Activity) {
        private fun notifyMailOpened() {
            accessPresenter.cancelFolderAccess()
        }

        private fun getSimpleAccessor(): SimpleAccessor {
            return accessPresenter.getSimpleAccessor()
        }

        private fun buildTransitionBundle(event: MailViewFragment.GetMessageEvent): Bundle {
            // The event is passed to the simple accessor as both arguments and then detached. It
            // is then registered in the activity's DetachableRegistryImpl, and the string form of
            // the registration result is sent as "extra_mail_view_transition".
            getSimpleAccessor().access(event, event)
            event.onDetach()
            return Bundle().apply {
                putString("extra_mail_view_transition", DetachableRegistryImpl.from(activity).register(event).toString())
            }
        }

        private fun startReadMailActivity(intent: Intent) {
            // The result returns under READ_MAIL. overridePendingTransition has to follow
            // startActivityForResult directly for the fade animation to apply to this start.
            activity.startActivityForResult(intent, RequestCode.READ_MAIL.id())
            activity.overridePendingTransition(R.anim.fade_in, R.anim.stub_anim)
        }

        fun openMail(): Boolean {
            event.headerInfo.let { headerInfo ->
                if (headerInfo.folderId == 500001L) {
                    val mailParameters = NewMailParameters.Builder()
                            .setHeaderInfo(headerInfo)
                            .build()
                    val intent = WriteActivity.createIntentForResId(activity, R.string.action_draft)
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .putExtra("extra_new_mail_params", mailParameters as Serializable)
                    activity.startActivity(intent)
                } else {
                    val intent = headerInfo.getViewActivityIntent(activity).
                            apply { putExtras(buildTransitionBundle(event)) }
                    startReadMailActivity(intent)
                }
            }
            // Runs after either branch, so folder access is cancelled whenever a mail is opened.
            notifyMailOpened()
            return false
        }

    }
}
