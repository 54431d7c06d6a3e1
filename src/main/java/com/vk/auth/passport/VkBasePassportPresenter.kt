/*
 * Drives a passport view: loads data through the model, shows progress, data or an error, and
 * forwards clicks to the router. `onAttachView` starts a load and subscribes to account-change
 * events, and each event forces a reload. `onDetachView` disposes the load, change and network
 * subscriptions. When a load fails with an IO error, the presenter listens for the network to come
 * back and retries on its own. A successful load stops that listening. Callbacks stored through
 * the `onVk*Action` methods are handed to the router when the matching screen opens.
 */
package com.vk.auth.passport

import com.vk.auth.main.vkChangeAccountDataBus
import com.vk.auth.passport.VkPassportContract.PassportData
import com.vk.auth.passport.VkPassportContract.VkComboDashboard
import com.vk.auth.passport.VkPassportContract.VkPayDashboard
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.core.extensions.isAlive
import com.vk.core.utils.newtork.NetworkManager
import com.vk.core.utils.newtork.NetworkStatus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

open class VkBasePassportPresenter(
    protected open val view: VkPassportContract.View,
    protected open val router: VkPassportContract.Router
) : VkPassportContract.Presenter {

    /**
     * Default model; `setModel` can replace it later.
     */
    protected var model: VkPassportContract.Model = VkBasePassportModel(OldPassportDataProvider())

    private var loadDisposable: Disposable? = null
    protected var changeDataDisposable: Disposable? = null
    private var networkDisposable: Disposable? = null

    /**
     * Set to null on a load error and when a progress-showing load subscribes.
     */
    protected var shownData: PassportData? = null
    protected var hasError: Boolean = false

    protected var vkLkAction: (() -> Boolean)? = null
    protected var vkPayAction: ((Boolean) -> Boolean)? = null
    protected var vkComboAction: ((Boolean) -> Boolean)? = null

    private fun startNetworkListening() {
        // Prevents a second subscription when IO errors repeat while already listening.
        if (networkDisposable.isAlive) return
        // Only changes into Available pass. The 2-second debounce means a connection that flaps
        // several times within 2 seconds triggers one retry. The retry runs only if an error is
        // still shown and no load is in flight.
        networkDisposable = NetworkManager.observeStatus()
            .distinctUntilChanged()
            .filter { it is NetworkStatus.Available }
            .map { it as NetworkStatus.Available }
            .debounce(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                if (hasError && !loadDisposable.isAlive) {
                    updateData(true, true)
                }
            }
    }

    private fun handleLoadError(e: Throwable) {
        shownData = null
        view.showError(e)
        hasError = true
        // Errors other than IO start no listener, so recovery depends on `onRetryLoadClick`.
        if (VkAuthErrorsUtils.isIOError(e)) {
            startNetworkListening()
        }
    }

    override fun onAttachView() {
        // The first load may be served from the cache, and shows progress otherwise.
        updateData(false, true)
        // Account data changes force a fresh load without the progress screen.
        changeDataDisposable = vkChangeAccountDataBus.events
            .subscribe { updateData(true, false) }
    }

    override fun onDetachView() {
        loadDisposable?.dispose()
        changeDataDisposable?.dispose()
        networkDisposable?.dispose()
    }

    override fun onManageClick() {
        router.openPassportVkUi(vkLkAction)
    }

    override fun onRetryLoadClick() {
        updateData(true, true)
    }

    protected fun onSuccess(data: PassportData) {
        shownData = data
        view.showData(data)
        hasError = false

        // Listening only matters while in error, so it is stopped once data arrives.
        networkDisposable?.dispose()
        networkDisposable = null
    }

    override fun onVkComboAction(action: (Boolean) -> Boolean) {
        vkComboAction = action
    }

    override fun onVkComboClick(vkComboDashboard: VkComboDashboard) {
        when (vkComboDashboard) {
            is VkComboDashboard.HasSubscription -> router.openVkComboHasSubscription(vkComboAction)
            is VkComboDashboard.NoSubscription -> router.openVkComboNoSubscription(vkComboAction)
            // Hide opens nothing.
            VkComboDashboard.Hide -> Unit
        }
    }

    override fun onVkLkAction(action: () -> Boolean) {
        vkLkAction = action
    }

    override fun onVkPayAction(action: (Boolean) -> Boolean) {
        vkPayAction = action
    }

    override fun onVkPayClick(vkPayDashboard: VkPayDashboard) {
        when {
            vkPayDashboard is VkPayDashboard.Open -> router.openVkPayOpen()
            vkPayDashboard is VkPayDashboard.BindCard || vkPayDashboard is VkPayDashboard.NoVkPay -> {
                router.openBindCardInVkPay(vkPayAction)
            }
            vkPayDashboard is VkPayDashboard.HasCard -> router.openVkPay(vkPayAction)
        }
    }

    override fun reload(force: Boolean, showProgress: Boolean) = updateData(force, showProgress)

    override fun setModel(model: VkPassportContract.Model, updateData: Boolean, force: Boolean) {
        this.model = model
        // Loads triggered by a model swap never show progress.
        if (updateData) updateData(force, false)
    }

    protected fun updateData(force: Boolean, showProgress: Boolean) {
        val cachedData = model.cachedData
        // Example: with force false, no cache and no running load, a load starts. With no cache
        // but a load already running, nothing happens and the running load delivers. With a cache
        // and force false, the cache is shown at once.
        val logicForce = force || (cachedData == null && !loadDisposable.isAlive)

        if (logicForce) {
            // Disposing the previous load ensures only the latest request reaches the view.
            loadDisposable?.dispose()
            loadDisposable = model
                .loadData(logicForce)
                .let {
                    if (showProgress) {
                        // `doOnSubscribe` runs before the request starts, so old data is cleared
                        // and progress appears first.
                        it.doOnSubscribe {
                            shownData = null
                            view.showProgress()
                        }
                    } else {
                        it
                    }
                }
                .subscribe({
                    onSuccess(it)
                }, {
                    handleLoadError(it)
                })
        } else {
            cachedData?.let { onSuccess(it) }
        }
    }

}
