package ru.pelraro.dynamicfeature.installer

import androidx.annotation.StringRes

/**
 * The screen side of a module's install: the progress dialog and the messages of its outcome.
 */
interface DynamicFeaturePresenter<T : DynamicFeatureAccessor> {

    /** The user cancelled the progress dialog. */
    fun onCancelClicked()

    interface View {

        fun setProgressMessage(@StringRes messageId: Int)

        fun setProgressMax(maxValue: Long)

        fun setProgress(value: Long)

        fun hideProgressDialog()

        fun showProgressDialog()

        fun showMessage(@StringRes messageId: Int)
    }
}
