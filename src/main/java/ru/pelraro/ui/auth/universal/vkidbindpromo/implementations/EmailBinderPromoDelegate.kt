/*
 * Shows the VK ID email-bind promo, runs the bind through the view model, and reports the result
 * with snackbars and analytics. The view model is obtained with this delegate as its view and
 * started only once. It picks the personal promo (with an avatar URL) or the default one, and the
 * chosen fragment is added to the bottom sheet container and kept in currentPromo. From the
 * personal promo, hidePromo dismisses the promo, shows a progress dialog and calls bindEmail; from
 * the default promo, onPromoShown opens the VK fast login sheet instead. Either way, onBindSuccess
 * or onBindError then closes the sheet, the progress dialog and the promo, and tells the view
 * model that the promo closed.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.my.mail.R
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.registration.ui.CustomProgress
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.EmailBinder
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo
import ru.pelraro.utils.CastUtils

class EmailBinderPromoDelegate(
    private val activity: AppCompatActivity,
    viewModelObtainer: ViewModelObtainer
) : VKIDBindEmailPromoViewModel.View,
    EmailBinder {

    /**
     * Obtained with this delegate passed as its view, so the view model's callbacks land in the
     * overrides below.
     */
    private val viewModel: VKIDBindEmailPromoViewModel
    /**
     * Holds the promo last created or attached, and dismissPromo acts on it. It is null before any
     * promo exists and after release, and then dismissing does nothing.
     */
    private var currentPromo: VKIDBindPromo? = null
    /**
     * Created on the first showProgress and reused after that; release drops it, so the next
     * showProgress builds a new one.
     */
    private var progressDialog: CustomProgress? = null

    init {
        viewModel = viewModelObtainer.obtainViewModel(VKIDBindEmailPromoViewModel::class.java, this)
        // If the obtainer returns a view model that is already started, start is not called a
        // second time.
        if (!viewModel.isStarted())
            viewModel.start()
    }

    override fun showPersonalPromo(avatarUrl: String) {
        // The promo is created, stored in currentPromo and added to the bottom sheet container
        // before the view model hears that it was shown.
        showPromoFragment(createPersonalPromo(avatarUrl))
        viewModel.setPromoShown(true)
        MailAppDependencies.analytics(activity).onVKIDBindPromoShown()
    }

    override fun showDefaultPromo() {
        showPromoFragment(createDefaultPromo())
        viewModel.setPromoShown(true)
        MailAppDependencies.analytics(activity).onVKIDBindPromoShown()
    }

    override fun onBindSuccess(personalized: Boolean) {
        // Closing order is the sign-in sheet (default path), the progress dialog (personal path),
        // then the promo. Each step does nothing when its view is absent, so one sequence serves
        // both paths.
        dismissSignInSheet()
        dismissProgress()
        dismissPromo()
        showSuccessSnackbar()
        // Passing false tells the view model that the promo closed, without logging a close by the
        // user.
        onPromoClosed(false)
        MailAppDependencies.analytics(activity).onVKIDBindPromoSuccessBind(if (personalized) "yes" else "no")
    }

    override fun onBindError(errorType: VKIDBindEmailPromoInteractor.BindEmailErrorType, personalized: Boolean) {
        dismissSignInSheet()
        dismissProgress()
        dismissPromo()
        onPromoClosed(false)
        // Every error type is reported to analytics; known ones also show a snackbar
        when (errorType) {
            VKIDBindEmailPromoInteractor.BindEmailErrorType.TOO_LONG_SERVER_RESPONSE -> {
                showErrorSnackbar(
                    activity.resources.getString(R.string.promo_vkid_bind_email_failed_too_long_response)
                )
                MailAppDependencies.analytics(activity).onVKIDBindPromoErrorBind(if (personalized) "yes" else "no")
            }
            VKIDBindEmailPromoInteractor.BindEmailErrorType.FAIL -> {
                showErrorSnackbar(
                    activity.resources.getString(R.string.promo_vkid_bind_email_failed)
                )
                MailAppDependencies.analytics(activity).onVKIDBindPromoErrorBind(if (personalized) "yes" else "no")
            }
            VKIDBindEmailPromoInteractor.BindEmailErrorType.FAIL_GET_DATA -> {
                showErrorSnackbar(
                    activity.resources.getString(R.string.promo_vkid_bind_email_failed_get_data)
                )
                MailAppDependencies.analytics(activity).onVKIDBindPromoErrorBind(if (personalized) "yes" else "no")
            }
            VKIDBindEmailPromoInteractor.BindEmailErrorType.TOO_MANY_EMAILS_ON_VKID -> {
                showErrorSnackbar(
                    activity.resources.getString(R.string.promo_vkid_bind_email_failed_too_many_emails_on_vkid)
                )
                MailAppDependencies.analytics(activity).onVKIDBindPromoErrorBind(if (personalized) "yes" else "no")
            }
            else -> {
                MailAppDependencies.analytics(activity).onVKIDBindPromoErrorBind(if (personalized) "yes" else "no")
            }
        }
    }

    /**
     * Drops the promo reference and dismisses the progress dialog; the view model is left as it is.
     */
    override fun release() {
        currentPromo = null
        dismissProgress()
        progressDialog = null
    }

    override fun hidePromo() {
        dismissPromo()
        // Progress is shown before bindEmail so that it stays up while the bind runs;
        // onBindSuccess or onBindError dismisses it.
        showProgress()
        viewModel.bindEmail()
        // Logs the button click with "no", while the sign-in path in onPromoShown logs "yes".
        MailAppDependencies.analytics(activity).onVKIDBindPromoButtonClick("no")
    }

    override fun attachView(promoView: VKIDBindPromo) {
        // Replaces any reference kept by createPersonalPromo or createDefaultPromo, so later
        // dismissals reach this view.
        currentPromo = promoView
        viewModel.onPromoViewAttached()
    }

    /**
     * Called from the default promo's bind button: the view model first takes the VK tokens of
     * the sign-in for the bind. setDismissOnComplete(false) keeps the sheet open after sign-in; it
     * is closed only through dismissSignInSheet once the bind result arrives.
     */
    override fun onPromoShown() {
        viewModel.onPromoAccepted()
        VkFastLoginBottomSheetFragment.Builder()
            .setDismissOnComplete(false)
            .show(activity.supportFragmentManager, VKID_SIGN_IN_SHEET_TAG)
        MailAppDependencies.analytics(activity).onVKIDBindPromoButtonClick("yes")
    }

    override fun onPromoClosed(byUser: Boolean) {
        // Only a close by the user is logged, and the result handlers pass false; the view model
        // is notified in both cases.
        if (byUser) {
            MailAppDependencies.analytics(activity).onVKIDBindPromoClosed()
        }
        viewModel.onPromoClosed()
    }

    private fun dismissPromo() {
        // dismissAllowingStateLoss lets the dismissal go through even after the activity has saved
        // its state.
        currentPromo?.dismissAllowingStateLoss()
    }

    private fun createPersonalPromo(imageUrl: String): VKIDBindPersonalPromo {
        // also stores the new fragment before it is shown, so a result that arrives later can
        // dismiss it.
        return VKIDBindPersonalPromo.create(imageUrl).also { currentPromo = it }
    }

    private fun createDefaultPromo(): VKIDBindDefaultPromo {
        return VKIDBindDefaultPromo.create().also { currentPromo = it }
    }

    private fun dismissSignInSheet() {
        // Finds the sheet opened in onPromoShown by its tag. If no fragment has the tag, or it is
        // of another type, nothing happens.
        findFragment(VKID_SIGN_IN_SHEET_TAG)
            .let { it as? VkFastLoginBottomSheetFragment }
            ?.dismissAllowingStateLoss()
    }

    private fun findFragment(tag: String): Fragment? {
        return activity.supportFragmentManager.findFragmentByTag(tag)
    }

    private fun dismissProgress() {
        progressDialog?.dismiss()
    }

    private fun showProgress() {
        // The text is set only when the dialog is first built; a kept dialog is shown again as it
        // is.
        progressDialog = progressDialog ?: CustomProgress(activity).apply {
            textView.setText(R.string.progress_bind)
        }
        progressDialog?.show()
    }

    private fun showPromoFragment(fragment: Fragment) {
        // Adds the promo over the current content and puts it on the back stack, so back
        // navigation pops it. commitAllowingStateLoss lets this run after state is saved.
        activity.supportFragmentManager.beginTransaction()
            .addToBackStack("right_drawer")
            .add(R.id.bottom_sheet_container, fragment, "VKIDBindPromo")
            .commitAllowingStateLoss()
    }

    private fun showSuccessSnackbar() {
        // The activity must implement SnackbarUpdater; checkedCastTo casts it to reach
        // addSnackbar.
        CastUtils.checkedCastTo(activity, SnackbarUpdater::class.java)
            .addSnackbar(
                SnackbarParams()
                    .setDuration(5000)
                    .setIconRes(R.drawable.ic_success_snackbar)
                    .setMessage(activity.resources.getString(R.string.promo_vkid_bind_email_successful))
            )
    }

    private fun showErrorSnackbar(message: String) {
        CastUtils.checkedCastTo(activity, SnackbarUpdater::class.java)
            .addSnackbar(
                SnackbarParams()
                    .setDuration(5000)
                    .setIconRes(R.drawable.ic_error_snackbar)
                    .setMessage(message)
            )
    }

    companion object {
        /**
         * Shared by onPromoShown, which shows the sign-in sheet under this tag, and
         * dismissSignInSheet, which looks the sheet up by it.
         */
        private const val VKID_SIGN_IN_SHEET_TAG = "VKIDSignInTag"
    }
}
