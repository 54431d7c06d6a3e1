/*
 * Shows the token sign-in for one activity. wrapProgress hands streams to the superapp progress
 * extension, and showProgress keeps at most one non-cancelable progress dialog. Errors go out as
 * long toasts or as a single alert dialog that each new error replaces. onDestroy dismisses both
 * dialogs and drops the references.
 */
package com.vk.auth.satauth

import android.app.AlertDialog
import android.app.Dialog
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.vk.core.dialogs.alert.base.VkBaseAlertDialog
import com.vk.superapp.core.extensions.wrapProgress
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The sign-in by superapp token as [activity] shows it: a progress dialog while a request runs,
 * errors as toasts or dialogs. [onDestroy] closes what it still shows.
 */
class VkSatAuthenticatorView(val activity: FragmentActivity) : VkSatAuthenticatorContract.View {

    private var progressDialog: Dialog? = null
    private var errorDialog: Dialog? = null

    override fun <T : Any> wrapProgress(observable: Observable<T>): Observable<T> = observable.wrapProgress(activity)

    fun <T : Any> wrapProgress(single: Single<T>): Single<T> = single.wrapProgress(activity)

    /** Shows or hides the progress dialog. */
    fun showProgress(show: Boolean) {
        if (show) {
            // Skips when a dialog is already showing, so repeated true calls don't stack dialogs,
            // and skips when the activity is finishing.
            if (progressDialog == null && !activity.isFinishing) {
                progressDialog = AlertDialog.Builder(activity)
                    .setView(ProgressBar(activity))
                    .setCancelable(false)
                    .create()
                    .also { it.show() }
            }
        } else {
            progressDialog?.dismiss()
            // Cleared so the next showProgress(true) builds a fresh dialog.
            progressDialog = null
        }
    }

    override fun showErrorToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    override fun showErrorDialog(message: String) {
        if (activity.isFinishing) return
        // An open error dialog is dismissed first, so only the latest message stays on screen.
        errorDialog?.dismiss()
        errorDialog = VkBaseAlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .also { it.show() }
    }

    fun onDestroy() {
        // Dismisses the progress dialog and clears its reference before the error dialog is
        // closed.
        showProgress(false)
        errorDialog?.dismiss()
        errorDialog = null
    }
}
