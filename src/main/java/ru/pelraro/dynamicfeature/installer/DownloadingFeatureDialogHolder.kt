package ru.pelraro.dynamicfeature.installer

import android.app.Activity
import android.app.ProgressDialog
import androidx.annotation.StringRes

/**
 * The progress dialog of a module download. Sizes are in bytes; the dialog shows them as a
 * percentage, so it is not limited by the int range of its bar.
 */
@Suppress("DEPRECATION")
class DownloadingFeatureDialogHolder(private val activity: Activity) {

    private var dialog: ProgressDialog? = null
    private var onCancel: (() -> Unit)? = null
    private var max: Long = 0
    private var progress: Long = 0

    fun show(@StringRes titleId: Int, @StringRes messageId: Int) {
        val shown = dialog ?: ProgressDialog(activity).also { dialog = it }
        shown.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        shown.max = PERCENT
        shown.setTitle(titleId)
        shown.setMessage(activity.getString(messageId))
        shown.setOnCancelListener { onCancel?.invoke() }
        updateProgress()
        shown.show()
    }

    fun setMessage(@StringRes messageId: Int) {
        dialog?.setMessage(activity.getString(messageId))
    }

    fun setMax(max: Long) {
        this.max = max
        updateProgress()
    }

    fun setProgress(progress: Long) {
        this.progress = progress
        updateProgress()
    }

    fun setOnCancelListener(onCancel: () -> Unit) {
        this.onCancel = onCancel
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    // While the size is unknown (0) the bar stays indeterminate.
    private fun updateProgress() {
        val shown = dialog ?: return
        shown.isIndeterminate = max <= 0
        if (max > 0) {
            shown.progress = (progress.coerceIn(0, max) * PERCENT / max).toInt()
        }
    }

    companion object {
        private const val PERCENT = 100
    }
}
