/*
 * Runs a PIN check and reacts to its result, counting wrong entries toward a lockout. The counter
 * belongs to one fragment instance, and each wrong entry replaces this fragment. The count
 * therefore reaches the next instance only through the repository: onPause stores it, and onResume
 * takes the larger of the value in memory and the stored one.
 */
package ru.pelraro.pin

import android.app.Activity

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.uikit.reporter.ErrorReporter

@AndroidEntryPoint
abstract class ValidatePinFragmentBase : Hilt_ValidatePinFragmentBase() {
    @Inject
    lateinit var dataRepository: PinDataRepository

    @Inject
    lateinit var pinValidationService: PinValidationService

    @Inject
    lateinit var errorReporter: ErrorReporter

    protected val repository: PinDataRepository
        get() = dataRepository

    private var failedAttempts: Int = 0

    private fun loadSavedAttempts(): Int = repository.getInputsCount()

    private fun saveAttempts(attempts: Int) {
        repository.setInputsCount(attempts)
    }

    private fun showErrorAndFail() {
        errorReporter.createBuilder().withMessage(getString(R.string.pin_check_error)).show()
        analytics().pinEnterResultFailed()
    }

    /**
     * A null status counts as a wrong PIN, while ERROR shows a message without counting. Example
     * with a stored count of 4: the new instance resumes at 4, the next wrong PIN makes it 5, and
     * the overflow screen replaces this one.
     */
    protected open fun onCheckResult(status: CheckPinStatus?) {
        showProgress(false)

        if (CheckPinStatus.VALID == status) {
            failedAttempts = 0
            finishWithSuccess()
        } else if (CheckPinStatus.ERROR == status) {
            showErrorAndFail()
        } else {
            // The counter is changed before the replacement, so this instance saves the new count
            // on pause, or 0 after an overflow.
            if (++failedAttempts >= MAX_FAILED_ATTEMPTS) {
                failedAttempts = 0
                errorReporter.hide()
                replaceFragment(ValidatePinOverflowErrorFragment())
            } else {
                errorReporter.hide()
                replaceFragment(PinValidateFragmentFactory(repository).createFragment())
            }
        }
    }

    override fun finishWithSuccess() {
        pinValidationService.grantAccess()
        analytics().pinEnterResultSuccess()
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    protected fun startCheckPin(pin: PinCode?) {
        pinPresenter().pinStatusChannel.observe { onCheckResult(it) }
        pinPresenter().checkPin(pin)
        showProgress(true)
    }

    override fun onPause() {
        super.onPause()
        saveAttempts(failedAttempts)
    }

    override fun onResume() {
        super.onResume()
        failedAttempts = failedAttempts.coerceAtLeast(loadSavedAttempts())
    }

    companion object {
        // Wrong entries in a row before the overflow screen is shown
        private const val MAX_FAILED_ATTEMPTS = 5
    }
}
