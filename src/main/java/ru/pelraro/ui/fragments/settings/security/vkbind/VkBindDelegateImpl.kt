/*
 * Connects the security settings fragment to VkBindViewModel. It obtains the view model with
 * itself as the view, asks it at construction whether to show the VK bind block, and inflates
 * either the default or the personal layout into the container when the view model calls back. The
 * chosen wrapper is kept so that bind results and configuration changes reach it; on success or
 * error the block is hidden and a snackbar reports the outcome. Wrappers call startBinding on this
 * delegate, which forwards it to the view model, and onDestroy stops binding.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater

internal class VkBindDelegateImpl(
    private val snackBarUpdater: SnackbarUpdater,
    private val fragment: Fragment,
    private val container: ViewGroup,
    private val viewModelObtainer: ViewModelObtainer
) : VkBindViewModel.View, VkBindDelegate {

    /**
     * Obtained with this as the view, so the view model can call showDefault, showPersonal and the
     * result methods back on this object.
     */
    private val viewModel = viewModelObtainer.obtainViewModel(
        VkBindViewModel::class.java,
        this
    )

    /**
     * Null until showDefault or showPersonal runs. Every use goes through ?., so a result that
     * arrives before any layout only shows the snackbar.
     */
    private var viewWrapper: VkBindViewWrapper? = null

    init {
        // Runs after viewModel is set, because Kotlin runs property initializers and init blocks
        // in declaration order.
        viewModel.checkWhetherShowVkBind()
    }

    // Inflates the layout into the container and returns the container itself
    private fun inflateLayout(layoutId: Int): View {

        // With a non-null root and no attachToRoot argument, inflate attaches the layout to
        // container and returns container, so wrappers search it with findViewById.
        return fragment.requireActivity().layoutInflater.inflate(layoutId, container)
    }

    override fun showDefault() {
        inflateLayout(R.layout.vk_bind_default).also {
            // Each call inflates into the same container and replaces the stored wrapper.
            viewWrapper = DefaultVkBindViewWrapper(this, fragment, it)
        }
    }

    override fun showPersonal(state: VkBindInteractor.State.Personal) {
        inflateLayout(R.layout.vk_bind_personal).also {
            // The personal wrapper calls startBinding from its constructor, so binding begins as
            // soon as this layout is shown.
            viewWrapper = PersonalVkBindViewWrapper(this, fragment, it, state.photoUrl)
        }
    }

    override fun startBinding() {
        viewModel.startBinding()
    }

    override fun showBindError(errorCode: VkBindInteractor.ErrorType) {
        // Every error type hides the block first, then shows a snackbar with its own message.
        viewWrapper?.hide()
        when (errorCode) {
            VkBindInteractor.ErrorType.FAIL ->
                showErrorSnackbar(R.string.promo_vkid_bind_email_failed_get_data)
            VkBindInteractor.ErrorType.TOO_MANY_EMAILS_ON_VKID ->
                showErrorSnackbar(R.string.promo_vkid_bind_email_failed_too_many_emails_on_vkid)
            VkBindInteractor.ErrorType.TOO_LONG_SERVER_RESPONSE ->
                showErrorSnackbar(R.string.promo_vkid_bind_email_failed_too_long_response)
        }
    }

    override fun showBindSuccess() {
        viewWrapper?.hide()
        showSuccessSnackbar()
    }

    override fun onDestroy() {
        viewModel.stopBinding()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        viewWrapper?.onConfigurationChanged(newConfig)
    }

    private fun showSuccessSnackbar() {
        snackBarUpdater.addSnackbar(
            SnackbarParams()
                .setDuration(SNACKBAR_DURATION)
                .setIconRes(R.drawable.ic_success_snackbar)
                .setMessage(
                    fragment.requireContext()
                        .getString(R.string.promo_vkid_bind_email_successful)
                )
        )
    }

    private fun showErrorSnackbar(@StringRes text: Int) {
        snackBarUpdater.addSnackbar(
            SnackbarParams()
                .setDuration(SNACKBAR_DURATION)
                .setMessage(fragment.requireContext().getString(text))
                .setIconRes(R.drawable.ic_error_snackbar)
        )
    }

    companion object {
        /**
         * Passed to setDuration for both the success and the error snackbars.
         */
        private const val SNACKBAR_DURATION = 5000
    }
}
