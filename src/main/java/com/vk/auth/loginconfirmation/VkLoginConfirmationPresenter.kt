/*
 * Drives the login confirmation screen for one confirmation code. On attach it loads the request
 * details if the user is logged in, or closes the screen if not. It maps the response status to
 * either a full-screen status or the user and detail info. Allow and deny send the same confirm
 * call with a flag, show button progress until the request ends, and then show a success,
 * already-confirmed or error status. All subscriptions go into one CompositeDisposable that
 * onDestroy disposes, so results that arrive later do not reach the view.
 */
package com.vk.auth.loginconfirmation

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.common.R
import com.vk.auth.main.AuthStatSender
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.core.extensions.addTo
import com.vk.core.extensions.firstCharToUpper
import com.vk.superapp.api.dto.restore.VkRestoreConfirmInstantResult
import com.vk.superapp.api.dto.restore.VkRestoreInstantAuth
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.utils.WebTimeUtils
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class VkLoginConfirmationPresenter(context: Context, code: Int) : BaseAuthPresenter<VkLoginConfirmationContract.View>(), VkLoginConfirmationContract.Presenter {
    private val context: Context = context
    private val code: Int = code
    private val disposables: CompositeDisposable = CompositeDisposable()

    override val authScreen: AuthStatSender.Screen
        get() {
            return AuthStatSender.Screen.UNKNOWN
        }


    private fun confirmInstantSingle(isConfirm: Boolean): Single<VkRestoreConfirmInstantResult> {
        // Both buttons use this request: isConfirm true allows and false denies. doFinally comes
        // after withLoadingIndicator, so button progress is hidden on success and only once a
        // delayed IO error has been delivered.
        val confirmSingle = superappApi.restore.confirmInstantAuthByNotify(code, isConfirm)
        return withLoadingIndicator(confirmSingle).doFinally { hideConfirmProgress() }
    }

    // IO errors are delivered no earlier than a second after loading started
    private fun <T : Any> delayIfIoError(startLoadingTime: Long, e: Throwable): SingleSource<T> {
        val errorSingle: Single<T> = Single.error(e)
        var resultSingle: Single<T> = errorSingle
        if (VkAuthErrorsUtils.isIOError(e)) {
            // The wait is one second minus the time already spent. A failure 300 ms after
            // subscribing is held for another 700 ms. delayError true is needed because
            // Single.delay otherwise passes errors through without waiting.
            resultSingle = errorSingle.delay(1000L - (System.currentTimeMillis() - startLoadingTime),
                    TimeUnit.MILLISECONDS, true)
        }

        // The error is delivered on the Android main thread, where the error handlers update the
        // view.
        return resultSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun <T : Any> withLoadingIndicator(single: Single<T>): Single<T> {
        // Both lambdas capture this value, and each subscription overwrites it with its own
        // subscribe time, so a retry measures from its own start.
        var startLoadingTime = 0L
        return single
            .doOnSubscribe { startLoadingTime = System.currentTimeMillis() }
            .onErrorResumeNext { e -> delayIfIoError<T>(startLoadingTime, e) }
    }

    private fun handleAllowError(e: Throwable) {
        view?.showFullScreenStatus(VkLoginConfirmationStatusType.ERROR_ALLOW)

        VKCLogger.e(e)
    }

    private fun handleDenyError(e: Throwable) {
        view?.showFullScreenStatus(VkLoginConfirmationStatusType.ERROR_DENY)

        VKCLogger.e(e)
    }

    private fun handleInfoError(e: Throwable) {
        // API error code 104 gets its own full-screen status; any other failure shows the data
        // error state.
        if (e is VKApiExecutionException && e.code == 104) {
            view?.showFullScreenStatus(VkLoginConfirmationStatusType.UNKNOWN_CONFIRMATION)
        } else {
            view?.showDataError()
        }
    }

    private fun hideConfirmProgress() {
        view?.hideButtonProgress()
    }

    private fun loadInstantAuthInfo() {
        // This call is not wrapped in withLoadingIndicator, so its errors reach handleInfoError
        // without the one-second delay. Each call, including a reload, adds a new subscription to
        // the shared container.
        val disposable: Disposable = superappApi.restore.getInstantAuthByNotifyInfo(code)
            .doOnSubscribe { showScreenLoading(it) }
            .subscribe({ auth -> showInstantAuthInfo(auth) }, { e -> handleInfoError(e) })
        disposable.addTo(disposables)
    }

    private fun showAllowProgress(it: Disposable) {
        view?.showAllowButtonProgress()
    }

    private fun showConfirmAllowResult(result: VkRestoreConfirmInstantResult) {
        val confirmStatus: VkLoginConfirmationStatusType
        // Any result other than SUCCESS is shown as ALREADY_CONFIRMED.
        if (result === VkRestoreConfirmInstantResult.SUCCESS) {
            confirmStatus = VkLoginConfirmationStatusType.SUCCESS_ALLOW
        } else {
            confirmStatus = VkLoginConfirmationStatusType.ALREADY_CONFIRMED
        }

        view?.showFullScreenStatus(confirmStatus)
    }

    private fun showDenyProgress(it: Disposable) {
        view?.showDenyButtonProgress()
    }

    private fun showDenyResult(result: VkRestoreConfirmInstantResult) {
        val confirmStatus: VkLoginConfirmationStatusType
        if (result === VkRestoreConfirmInstantResult.SUCCESS) {
            confirmStatus = VkLoginConfirmationStatusType.SUCCESS_DENY
        } else {
            confirmStatus = VkLoginConfirmationStatusType.ALREADY_CONFIRMED
        }

        view?.showFullScreenStatus(confirmStatus)
    }

    private fun showInstantAuthInfo(auth: VkRestoreInstantAuth) {
        // Statuses not listed here trigger no view call, so the screen keeps whatever state it was
        // in.
        when (auth.status) {
            VkRestoreInstantAuth.Status.ALREADY_ALLOWED -> {
                view?.showFullScreenStatus(VkLoginConfirmationStatusType.ALREADY_ALLOWED)
            }
            VkRestoreInstantAuth.Status.ALREADY_DENIED -> {
                view?.showFullScreenStatus(VkLoginConfirmationStatusType.ALREADY_DENIED)
            }
            VkRestoreInstantAuth.Status.WAIT_CONFIRMATION -> {
                // Rows appear in device, place, time order. Device and place are dropped when null
                // or blank, but time only when null, so the list can be empty. The time is
                // converted to Int before relative formatting, and its first letter is
                // upper-cased.
                val infoItems: List<VkLoginConfirmationContract.InfoItem> = listOfNotNull(
                    auth.deviceName?.let { deviceName ->
                        VkLoginConfirmationContract.InfoItem(context.getString(R.string.vk_login_confirmation_device), deviceName)
                            .takeIf { deviceName.isNotBlank() }
                    },
                    auth.place?.let { place ->
                        VkLoginConfirmationContract.InfoItem(context.getString(R.string.vk_login_confirmation_place), place)
                            .takeIf { place.isNotBlank() }
                    },
                    auth.time?.let { time ->
                        VkLoginConfirmationContract.InfoItem(context.getString(R.string.vk_login_confirmation_time),
                            WebTimeUtils.langDateRelative(time.toInt(), context.resources).firstCharToUpper())
                    }
                )
                view?.showUserInfo(auth.photo, auth.fullName, auth.city)

                view?.showDetailInfo(infoItems)
            }
            else -> {
            }
        }

    }

    private fun showScreenLoading(disposable: Disposable) {
        view?.showScreenProgress()
    }

    override fun attachView(view: VkLoginConfirmationContract.View) {
        super.attachView(view)
        // With no logged-in user, no request is sent and the screen closes at once.
        if (superappAuth.isLoggedIn()) {
            loadInstantAuthInfo()
        } else {
            view.closeScreen()
        }
    }

    override fun onDestroy() {
        // Cancels every pending load and confirm request so none of their callbacks run
        // afterwards.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onAllowClicked() {
        // Button progress is shown on subscribe here, and confirmInstantSingle hides it when the
        // request ends.
        val disposable: Disposable = confirmInstantSingle(true)
            .doOnSubscribe { showAllowProgress(it) }
            .subscribe({ result -> showConfirmAllowResult(result) }, { e -> handleAllowError(e) })
        disposable.addTo(disposables)
    }

    override fun onDenyClicked() {
        val disposable: Disposable = confirmInstantSingle(false)
            .doOnSubscribe { showDenyProgress(it) }
            .subscribe({ result -> showDenyResult(result) }, { e -> handleDenyError(e) })
        disposable.addTo(disposables)
    }

    override fun onReloadDataClicked() {
        loadInstantAuthInfo()
    }

    override fun onStatusButtonClicked(statusType: VkLoginConfirmationStatusType) {
        // An error status switches back to the content and retries the action that failed; every
        // other status closes the screen.
        when (statusType) {
            VkLoginConfirmationStatusType.ERROR_DENY -> {
                view?.showScreenContent()

                onDenyClicked()
            }
            VkLoginConfirmationStatusType.ERROR_ALLOW -> {
                view?.showScreenContent()

                onAllowClicked()
            }
            else -> {
                view?.closeScreen()

            }
        }

    }

    companion object
}
