/*
 * Builds snackbar parameters for successful password actions. Each method returns a new
 * SnackbarParams with a 5000 ms duration, the success icon and a message resolved through the held
 * Context.
 */
package ru.pelraro.util

import android.content.Context
import com.my.mail.R
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarParamsProvider

class SnackbarParamsProviderImpl(private val context: Context) : SnackbarParamsProvider {
    override fun createSetChildboxPasswordParams(): SnackbarParams {
        return SnackbarParams()
                .setDuration(5000)
                .setIconRes(R.drawable.ic_success_snackbar)
                .setMessage(context.getString(R.string.set_childbox_pass_success))
    }

    /**
     * This uses the same 5-second success style as the childbox message.
     */
    override fun createChangePasswordParams(): SnackbarParams {
        return SnackbarParams()
                .setDuration(5000)
                .setIconRes(R.drawable.ic_success_snackbar)
                .setMessage(context.getString(R.string.change_password_success))
    }

    companion object
}
