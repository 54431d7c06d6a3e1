/*
 * Tells the user that WebView could not be created and offers update, close and learn-more
 * actions. showDialog and showDialogWithCallbacks both funnel into showUpdateDialog, which always
 * records an analytics error first. With an Activity it builds and shows an AlertDialog; with any
 * other non-null context it shows a toast instead. The listener classes report each user action to
 * analytics and to the optional callbacks. The single dialog field tracks the dialog currently
 * shown; it is replaced by each new dialog and cleared by the cancel and dismiss listeners.
 */
package ru.pelraro.webcomponent.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import ru.pelraro.utils.IntentUtils
import ru.pelraro.utils.safeutils.WebViewErrorAnalytics
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCallbacks
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator
import ru.pelraro.webcomponent.R
import ru.pelraro.webcomponent.chrometabs.CustomTab

class WebViewUpdateDialogCreatorImpl(private val analytics: WebViewErrorAnalytics, private val linkProvider: WebViewLinkProvider) : WebViewUpdateDialogCreator {

    override fun showDialog(context: Context?) {
        showDialogWithCallbacks(context, null)
    }

    override fun showDialogWithCallbacks(context: Context?, dialogCallbacks: WebViewUpdateDialogCallbacks?) {
        showUpdateDialog(context, dialogCallbacks, null)
    }

    /**
     * Holds at most the latest dialog. A previous one is dismissed before a new one is stored.
     */
    private var dialog: AlertDialog? = null
    /**
     * @param context The context for the dialog.
     * @param dialogCallbacks Callbacks for the dialog actions.
     * @param customAnalytics provide your analytics instance (could be null) if you want to use your analytics, default - provided in constructor
     */
    fun showUpdateDialog(context: Context?, dialogCallbacks: WebViewUpdateDialogCallbacks?, customAnalytics: WebViewErrorAnalytics?) {
        // The analytics passed in wins over the constructor one for this dialog and all its
        // listeners.
        val analytics = customAnalytics ?: this.analytics
        analytics.webViewCreatingError()

        if (context is Activity) {

            // The old dialog's dismiss listener may run after the new dialog is stored. That is
            // why DialogDismissListener compares instances before clearing the field.
            dialog?.dismiss()
            val builder = AlertDialog.Builder(context)
            val dialog = builder.create()
            dialog.setTitle(context.getString(R.string.j))
            dialog.setMessage(context.getString(R.string.h))
            dialog.setCancelable(true)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.i),
                    UpdateClickListener(analytics, dialogCallbacks, context))
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.c),
                    CloseClickListener(analytics, dialogCallbacks))
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.e),
                    LearnMoreClickListener(analytics, dialogCallbacks, this, context))
            dialog.setOnCancelListener(CancelListener(analytics, dialogCallbacks, this))
            dialog.setOnDismissListener(DialogDismissListener(this))
            dialog.setOnShowListener(DialogShowListener(analytics))

            this.dialog = dialog
            dialog.show()
        } else if (context != null) {
            Toast.makeText(context, R.string.k, Toast.LENGTH_SHORT).show()
            analytics.onToastShown()
        }
    }

    private class UpdateClickListener(private val analytics: WebViewErrorAnalytics, private val dialogCallbacks: WebViewUpdateDialogCallbacks?, private val context: Context) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            analytics.onUpdateClicked()
            dialogCallbacks?.onUpdateClicked()
            // Opens a store page for the package named in the literal. The dialog closes through
            // AlertDialog's default button handling.
            IntentUtils.openAppInStore(context, "com.google.android.webview", true)
        }
    }

    private class CloseClickListener(private val analytics: WebViewErrorAnalytics, private val dialogCallbacks: WebViewUpdateDialogCallbacks?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            analytics.onCloseClicked()
            dialog.dismiss()
            dialogCallbacks?.onCloseClicked()
        }
    }

    /**
     * Reads the private linkProvider of the creator passed in, so the link is fetched at click
     * time, not at build time.
     */
    class LearnMoreClickListener(private val analytics: WebViewErrorAnalytics, private val dialogCallbacks: WebViewUpdateDialogCallbacks?, private val creator: WebViewUpdateDialogCreatorImpl, private val context: Context) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            analytics.onLearnMoreClicked()
            dialog.dismiss()
            dialogCallbacks?.onLearnMoreClicked()
            CustomTab(creator.linkProvider.getLink())
                    .setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .open(context)
        }
    }

    private class CancelListener(private val analytics: WebViewErrorAnalytics, private val dialogCallbacks: WebViewUpdateDialogCallbacks?, private val creator: WebViewUpdateDialogCreatorImpl) : DialogInterface.OnCancelListener {
        /**
         * Runs on back press or an outside touch, since the dialog is cancelable. A cancel is
         * followed by a dismiss, so the dismiss listener runs as well.
         */
        override fun onCancel(dialog: DialogInterface) {
            analytics.onDialogCancelled()
            dialogCallbacks?.onCancelled()
            creator.dialog = null
        }
    }

    private class DialogShowListener(private val analytics: WebViewErrorAnalytics) : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {
            analytics.onDialogShown()
        }
    }

    private class DialogDismissListener(private val creator : WebViewUpdateDialogCreatorImpl) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            // Clears the field only when the dismissed dialog is the tracked one, so a late
            // dismiss of a replaced dialog leaves the newer one tracked.
            if (creator.dialog === dialog) {
                creator.dialog = null
            }
        }
    }

}
