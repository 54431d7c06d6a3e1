/*
 * Base presenter for the mini apps catalog screen. Attaching a view binds a paging helper, built
 * by the subclass, to the view's list. Detaching unbinds the helper, unregisters any pending login
 * callback and clears every tracked subscription. Opening an app resolves its view URL, and the
 * catalog callback gets first chance to handle it before the view shows it. Actions that need a
 * session run at once when logged in, and otherwise run after a successful login, which also
 * reloads the list.
 */
package com.vk.superapp.apps.internal

import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.lists.PaginationHelper
import com.vk.lists.buildAndBind
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.apps.SuperappCatalogCallback
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.utils.AppsHelper

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

internal abstract class BaseSuperappMiniAppsPresenter(
    protected val selectedSectionId: String?,
    private val catalogCallback: SuperappCatalogCallback?
) : SuperappMiniAppsContract.Presenter {

    /**
     * Null between onDetach and onAttach, so every view call is guarded with ?.
     */
    protected var view: SuperappMiniAppsContract.View? = null
    /**
     * Set in onAttach, so calling onShowApps or onDetach before the first attach throws because
     * the field is lateinit.
     */
    protected lateinit var appsHelper: PaginationHelper

    private var disposables = CompositeDisposable()
    abstract val dataProvider: PaginationHelper.PagedDataProvider<*>
    private var authCallback: AuthCallback? = null

    /**
     * Logs any error, then sends the items to view.showApps or the failure to view.showError, and
     * tracks the subscription until detach.
     */
    protected fun Observable<List<BaseAppItem>>.subscribeAndShow() {
        doOnError { error ->
            WebLogger.e(error)
        }.subscribe({ showAppsList(it) }, { onListError(it) })
            .disposeOnDetach()
    }

    override fun onAttach(view: SuperappMiniAppsContract.View) {
        this.view = view
        appsHelper = createPaginationHelper().buildAndBind(view.appsList)
    }

    protected abstract fun createPaginationHelper(): PaginationHelper.Builder

    override fun onDetach() {
        view = null
        appsHelper.unbind()
        // Unregisters a login callback that is still pending so it does not stay registered with
        // AuthLib after the view is gone.
        authCallback?.let { AuthLib.removeAuthCallback(it) }
        // clear disposes the tracked subscriptions but leaves the container usable for the next
        // attach.
        disposables.clear()
    }

    override fun onOpenApp(appId: Int) {
        // Resolves the app by id, and unlike onOpenApp(app) this path does not ask for login
        // first.
        AppsHelper.getViewUrlByAppId(appId)
            .subscribe({ handleResolvingResult(it) }, { onViewUrlError(it) })
            .disposeOnDetach()
    }

    override fun onOpenApp(app: WebApiApplication) {
        callAsLoggedIn(app.id.toLong()) {
            openMiniApp(app)
        }
    }

    private fun openMiniApp(application: WebApiApplication) {
        AppsHelper.getViewUrlObservable(application)
            .subscribe({ openViewUrl(application, it) }, { onViewUrlError(it) })
            .disposeOnDetach()
    }

    private fun handleResolvingResult(result: ResolvingResult) {
        val app = result.app
        val viewUrl = result.embeddedUrl.viewUrl
        // A true result means the callback handled the app, while false or a missing callback
        // falls back to showing it in the view.
        if (catalogCallback?.onOpenMiniApp(app) != true) {
            view?.showApp(app, viewUrl)
        }
    }

    private fun openViewUrl(application: WebApiApplication, s: String) {
        if (catalogCallback?.onOpenMiniApp(application) != true) {
            view?.showApp(application, s)
        }
    }

    override fun onClearRecents() {
        superappApi.app.sendAppsClearRecents()
            .subscribe({ onClearRecentsSuccess(it) }, { logError(it) })
            .disposeOnDetach()
    }

    private fun onClearRecentsSuccess(b: Boolean) {
        onShowApps()
    }

    override fun onShowApps() {
        appsHelper.reload()
    }

    override fun onShowMore(sectionId: String, title: String?) {
        view?.showSection(sectionId, title)
    }

    override fun onShowGames() {
        // Passes no app id to the login screen.
        callAsLoggedIn(null) { view?.showGames() }
    }

    private fun logError(e: Throwable) {
        WebLogger.e(e)
    }

    private fun onViewUrlError(e: Throwable) {
        view?.showError()
    }

    private fun onListError(e: Throwable) {
        view?.showError()
    }

    private fun showAppsList(list: List<BaseAppItem>) {
        view?.showApps(list)
    }

    protected fun Disposable.disposeOnDetach(): Boolean {
        return disposables.add(this)
    }

    override fun onSearch(query: String) {
    }

    // Runs the action right away when logged in, otherwise asks for login and runs it after a successful auth
    private fun callAsLoggedIn(id: Long?, action: () -> Unit) {
        if (superappAuth.isLoggedIn()) {
            action()
            return
        }
        // Kept in the field so onDetach can unregister it if no auth result arrives first.
        authCallback = object : AuthCallback {
            override fun onAuth(authResult: AuthResult) {
                // Unregisters itself before acting so it fires once, and the reload then refreshes
                // the list for the new session.
                AuthLib.removeAuthCallback(this)
                action()
                appsHelper.reload()
            }

            override fun onCancel() {
                AuthLib.removeAuthCallback(this)
            }

        }

        AuthLib.addAuthCallback(authCallback!!)
        view?.showLogin(id)
    }
}
