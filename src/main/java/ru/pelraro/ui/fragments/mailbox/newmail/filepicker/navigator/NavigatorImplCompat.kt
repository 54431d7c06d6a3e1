/*
 * Picks a concrete Navigator by SDK level and wraps it, forwarding each navigation call to it.
 * After the camera, system picker, money-send, gallery and file-browser calls it also reports an
 * analytics event. On Android Q or later AndroidQNavigator is chosen, and its file browser opens
 * the system picker instead. Cloud picker and intent calls are only forwarded.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FinishableView
import ru.pelraro.utils.SdkUtils


class NavigatorImplCompat(fragment: AbstractAccessFragment, finishableView: FinishableView) : Navigator {
    /**
     * The SDK level cannot change while the app runs, so this choice is made once when the object
     * is constructed.
     */
    private val navigator: Navigator = if (SdkUtils.isAtLeastQ()) AndroidQNavigator(fragment, finishableView) else NavigatorImpl(fragment, finishableView)
    /**
     * requireActivity throws if the fragment is not attached, so this object can only be built
     * from an attached fragment.
     */
    private val context: FragmentActivity = fragment.requireActivity()

    override fun openCamera() {
        navigator.openCamera()
        // Analytics is recorded after navigation, so an exception thrown by the navigator skips
        // the event.
        MailAppDependencies.analytics(context).editMessageAttachAction("Camera")
    }


    override fun openSystemFilePicker() {
        navigator.openSystemFilePicker()
        MailAppDependencies.analytics(context).editMessageAttachAction("OpenExternal")
    }


    override fun openMoneySendWindow(forAccount: String?, type: String?) {
        navigator.openMoneySendWindow(forAccount, type)
        MailAppDependencies.analytics(context).moneyTransferWebFormOpen(type)
    }

    override fun openGallery(extras: Serializable?) {
        navigator.openGallery(extras)
        MailAppDependencies.analytics(context).editMessageAttachAction("Gallery")
    }

    /**
     * On Q the system picker opens, yet the action is still logged as "File".
     */
    override fun openFileBrowser() {
        navigator.openFileBrowser()
        MailAppDependencies.analytics(context).editMessageAttachAction("File")
    }

    override fun openCloudPicker() {
        navigator.openCloudPicker()
    }

    override fun openWithIntent(data: Intent?) {
        navigator.openWithIntent(data)
    }
}
