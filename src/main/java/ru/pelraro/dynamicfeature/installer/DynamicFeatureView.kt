/*
 * An Activity-backed base view that forwards the presenter's progress calls to a
 * DownloadingFeatureDialogHolder and shows short toasts. Subclasses supply the dialog's title and
 * message ids and the presenter.
 */
package ru.pelraro.dynamicfeature.installer

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes

abstract class DynamicFeatureView<out T : DynamicFeatureAccessor>(val activity: Activity) : DynamicFeaturePresenter.View {
    abstract val titleId: Int
    abstract val messageId: Int
    private var dialogHolder = DownloadingFeatureDialogHolder(activity)

    /**
     * UnsafeVariance lets the covariant T appear in the presenter's type parameter.
     */
    protected abstract val presenter: DynamicFeaturePresenter<@kotlin.UnsafeVariance T>

    override fun setProgressMessage(@StringRes messageId: Int) {
        dialogHolder.setMessage(messageId)
    }

    override fun setProgressMax(maxValue: Long) {
        dialogHolder.setMax(maxValue)
    }

    override fun setProgress(value: Long) {
        dialogHolder.setProgress(value)
    }

    override fun hideProgressDialog() {
        dialogHolder.dismiss()
    }

    override fun showProgressDialog() {
        // The cancel listener is set again on every show, so cancelling the dialog always reaches
        // the current presenter.
        dialogHolder.setOnCancelListener {
            presenter.onCancelClicked()
        }
        dialogHolder.show(titleId, messageId)
    }

    override fun showMessage(@StringRes messageId: Int) {
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show()
    }

}
