/*
 * Starts external sign-in either for a given silent-auth user or for the first service the
 * provider finds. When the provider package must be searched for, the search runs on a background
 * thread. The chosen package is checked by the provider filter, wrapped in an Optional and
 * delivered on the main thread, with the view wrapping the whole Single in progress. A package
 * that passes opens the provider app, while a missing package falls back to web login through
 * onLoginServiceClicked. Failures are logged and shown as a toast.
 */
package com.vk.auth.external

import androidx.annotation.WorkerThread
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.oauth.vk.VkExternalAuthStartArgument
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.core.util.Optional
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.VkProviderFilter
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class VkExternalAuthDelegate(
    private val view: VkExternalAuthContract.View
) {
    private val context = VkClientAuthLib.appContext
    private val silentAuthServicesProvider =
        VkClientAuthLib.vkSilentAuthInfoProvider.servicesProvider
    private val authMethod = VkClientAuthLib.externalServiceAuthMethod
    /**
     * With method NONE, a dummy filter is used instead of the package-manager check.
     */
    private val providerFilter = if (authMethod != VkExternalServiceAuthMethod.NONE) {
        VkExternalAuthProviderFilter(context)
    } else {
        VKCLogger.e("wtf, why do use VkExternalAuthDelegate for a non external service?")
        VkProviderFilter.DUMMY
    }

    /**
     * Returns the package only if the filter accepts it. Otherwise it logs and returns null, which
     * later leads to the web fallback.
     */
    private fun checkProviderPackage(packageName: String): String? =
        packageName.takeIf(providerFilter::checkProvider).also {
            if (it == null) {
                VKCLogger.d("User was found, but provider $packageName is old.")
            }
        }

    @WorkerThread
    private fun findProviderPackage(): Optional<String> {
        // Only the first service returned is considered. No services, no package name or a
        // rejected provider all yield an Optional holding null.
        return Optional.of(
            silentAuthServicesProvider.getSilentAuthServices(true)
                .firstOrNull()
                ?.packageName
                ?.let { checkProviderPackage(it) }
        )
    }

    private fun resolveProviderPackage(providerPackage: String?) =
        if (providerPackage != null) {
            Single.just(Optional.of(checkProviderPackage(providerPackage)))
        } else {
            // The search runs on the io scheduler because findProviderPackage is marked as
            // worker-thread code. A package that is already known is checked synchronously
            // instead.
            Single.fromCallable { findProviderPackage() }.subscribeOn(Schedulers.io())
        }
            .observeOn(AndroidSchedulers.mainThread())

    fun startExternalAuthFlow(user: SilentAuthInfo?): Disposable {
        // In NATIVE mode without a user, the fast-login dialog is shown and no request starts, so
        // the returned Disposable does nothing.
        if (authMethod == VkExternalServiceAuthMethod.NATIVE && user == null) {
            view.showFastLoginDialog(user)
            return Disposable.empty()
        }

        // A given user must carry its provider package and throws here otherwise, while a null
        // user leads to a search.
        val providerPackage = user?.applicationProviderPackage
            ?: if (user != null) {
                throw IllegalArgumentException("Provided user without provider info. User have to be retrieved using IPC.")
            } else {
                null
            }

        return view.wrapProgress(resolveProviderPackage(providerPackage))
            .map { it.toStartArgument() }
            .subscribe(::startLogin, ::showError)
    }

    private fun startLogin(externalArgument: VkExternalAuthStartArgument) {
        VkClientAuthLib.onLoginServiceClicked(
            service = VkOAuthService.VK,
            args = VkOAuthService.createVkArgs(externalArgument),
        )
    }

    private fun showError(error: Throwable) {
        VKCLogger.e(error)

        view.showErrorToast(VkAuthErrorsUtils.getDetailedError(context, error).text)
    }

    private companion object {
        /**
         * Creates VkExternalAuthStartArgument from Optional<String?> where String? is a package name
         */
        private fun Optional<*>.toStartArgument(): VkExternalAuthStartArgument =
            (value as String?)?.let { VkExternalAuthStartArgument.OpenProvider(it) }
                ?: VkExternalAuthStartArgument.OpenWeb(null)
    }
}
