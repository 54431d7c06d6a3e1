/*
 * Hosts a mini app or a plain page in a web view and wires it to a presenter, a JS bridge and, for
 * mini apps, a native commands controller. onCreate turns the fragment arguments into a data
 * provider and presenter. onCreateView then builds the bridge from that presenter, creates the web
 * view, installs the commands and loads the address, so onCreate must come first. Activity and
 * permission results are forwarded to the controller. The action menu's rows fire server requests
 * whose subscriptions land in the shared disposables. onDestroyView releases the bridge and web
 * view, and onDestroy cancels the pending work.
 */
package com.vk.superapp.browser.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.fragment.app.Fragment
import com.vk.api.sdk.VKHost
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.VkJsInterfaceProvider
import com.vk.superapp.browser.internal.bridges.js.JavascriptInterface
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.browser.VkBrowser
import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import com.vk.superapp.browser.internal.delegates.data.VkUiData
import com.vk.superapp.browser.internal.delegates.presenters.VkUiAppDataProvider
import com.vk.superapp.browser.internal.delegates.presenters.VkUiDataProvider
import com.vk.superapp.browser.internal.delegates.presenters.VkUiPageDataProvider
import com.vk.superapp.browser.internal.delegates.presenters.VkUiPresenter
import com.vk.superapp.browser.internal.ui.menu.action.VkBrowserActionMenu
import com.vk.superapp.browser.ui.menu.OnVkBrowserMenuCallback
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.utils.styledSak
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The screen a mini app or a web page runs in: a web view whose page talks to the app through the
 * bridge. Its arguments ([createArgs]) name the address to load and, for a mini app, the app.
 */
open class VkBrowserFragment : Fragment(), VkUiView {

    /** Hears the web view's navigation for [fragment]. */
    open class Callback(val fragment: VkBrowserFragment) {
        /** Whether [url] is taken away from the web view: true, and the web view does not load it. */
        open fun onWebShouldOverrideUrlLoading(url: String): Boolean = false
    }

    /**
     * Holds every fire-and-forget request of this screen and its menu. onDestroy disposes them
     * all, and anything added to a disposed composite is disposed at once.
     */
    override val disposables = CompositeDisposable()

    /**
     * Set in onCreate. Reading it earlier throws, and the lazy bridge reads it.
     */
    protected lateinit var presenter: VkUiView.Presenter
        private set

    /**
     * Set in onCreateView and replaced each time a new view is created.
     */
    protected lateinit var browserView: VkBrowserView
        private set

    /** The page, as the native side talks to it. */
    val browser: VkBrowser get() = browserView.browser

    /** Whether the page has loaded at least once. */
    protected var dataWasLoaded = false
        private set

    /**
     * Built once per fragment, the first time jsProvider hands out its interface in onCreateView,
     * when presenter is already set.
     */
    private val bridge: JsVkBrowserBridge by lazy { provideBridge() }

    /** The bridge added to the web view: by default [provideBridge]'s, as "AndroidBridge". */
    open val jsProvider: VkJsInterfaceProvider
        get() = object : VkJsInterfaceProvider {
            // Each read of jsProvider makes a new provider, but every one wraps the same lazily
            // built bridge.
            override fun get(): JavascriptInterface = JavascriptInterface(BRIDGE_NAME, bridge)
        }

    protected open val callback: Callback by lazy { Callback(this) }

    /** What the page's request to close the screen does; by default the screen goes back. */
    @Suppress("DEPRECATION")
    open var closer: (VkUiCloseData) -> Unit = { activity?.onBackPressed() }

    /**
     * onCreateView casts the interface's bridge to JsVkBrowserBridge, so an overriding jsProvider
     * must still supply one.
     */
    protected open fun provideBridge(): JsVkBrowserBridge = JsVkBrowserBridge(presenter)

    protected open fun providePresenter(dataProvider: VkUiDataProvider): VkUiView.Presenter =
        VkUiPresenter(this, dataProvider)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when the fragment was created without createArgs.
        presenter = providePresenter(readDataProvider(requireArguments()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast fails if an overridden jsProvider returns any other bridge type.
        val js = jsProvider.get()
        browserView = VkBrowserView(
            inflater.context,
            js.bridge as JsVkBrowserBridge,
            js,
            shouldOverrideUrlLoading = { callback.onWebShouldOverrideUrlLoading(it) },
            onPageLoaded = { dataWasLoaded = true }
        )
        // Runs before load, so the presenter already holds the controller when the page is
        // requested.
        setUpCommands()
        // When the presenter has no urlToLoad, the screen falls back to its link.
        val url = presenter.urlToLoad ?: presenter.link
        browserView.load(url)
        return browserView.webView
    }

    /** A mini app gets the native commands its page may call. */
    private fun setUpCommands() {
        // A plain page has no app, so it gets no commands here.
        val app = presenter.optionalApp() ?: return
        val controller = VkUiCommandsController.create(
            browserView.browser,
            VkUiCommandsController.defaultCommands(app.id, this, app.title)
        )
        // Analytics are attached only when the presenter provides them.
        presenter.analytics?.let { controller.setAnalytics(it) }
        presenter.commandsController = controller
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The safe call makes this a no-op when no controller was installed.
        presenter.commandsController?.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.commandsController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView() {
        // The bridge is released before the web view it was bound to is destroyed.
        browserView.destroy(browserView.browser.state.js.bridge)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The controller is told first, then every pending request is cancelled.
        presenter.commandsController?.onDestroy()
        disposables.dispose()
        super.onDestroy()
    }

    /** Ends the screen with [resultCode] and [data] for whoever opened it. */
    open fun finishWithResult(resultCode: Int, data: Intent?) {
        val activity = activity ?: return
        // setResult without data is used when data is null, rather than passing a null intent.
        if (data == null) activity.setResult(resultCode) else activity.setResult(resultCode, data)
        activity.finish()
    }

    override fun activity(): Activity? = getActivity()

    override fun close(data: VkUiCloseData) = closer(data)

    override fun sendPayload(appId: Long, targetId: Long, payload: String) {
        // The timestamp is sent in whole seconds: for example, 12_345_678 ms becomes 12_345.
        // Failures are only logged.
        disposables.add(
            superappApi.group.sendGroupsSendPayload(appId, targetId, payload, System.currentTimeMillis() / 1000)
                .subscribe({}, { WebLogger.e(it) })
        )
    }

    /** Shows the code's [text] under [title]. */
    override fun openQr(text: String, title: String, logoUrl: String?) {
        ModalBottomSheet.Builder(requireContext())
            .setTitle(title)
            .setMessage(text)
            .show(QR_TAG)
    }

    override fun showActionMenu(disabledActions: List<String>) {
        // A fresh menu is built on every call with the debug console off. disabledActions become
        // its filters, which hide those row groups.
        val menu = VkBrowserActionMenu(presenter, MenuCallback(), isDevConsoleShowed = false)
        menu.filters = disabledActions
        menu.show(requireContext().styledSak(), VkBrowserActionMenu.TAG, null)
    }

    /** The action menu's rows, done for the running app. */
    private inner class MenuCallback : OnVkBrowserMenuCallback {
        /**
         * Read on each use, so it always reflects the presenter's current app.
         */
        private val appId: Long get() = presenter.appId

        /**
         * Discards results and logs errors. The subscription goes into disposables, so onDestroy
         * cancels it.
         */
        private fun run(request: io.reactivex.rxjava3.core.Observable<*>) {
            disposables.add(request.subscribe({}, { WebLogger.e(it) }))
        }

        override fun onMenuAddToFavorite() = run(superappApi.app.sendAppsAddToMenu(appId))

        override fun onMenuRemoveFromFavorite() = run(superappApi.app.sendAppsRemoveFromMenu(appId))

        /** Asks the launcher to pin a shortcut that opens the app. */
        override fun onMenuAddToHomeScreen() {
            val context = requireContext()
            // Without an app there is nothing to pin, so nothing happens.
            val app = presenter.optionalApp() ?: return
            // Shortcut intents must carry an action, hence ACTION_VIEW. The shortcut id derives
            // from the app id, for example "mini_app_42", so one app keeps one id.
            val intent = VkBrowserActivity.getIntentWithApp(context, app, app.webViewUrl).setAction(Intent.ACTION_VIEW)
            val shortcut = ShortcutInfoCompat.Builder(context, "mini_app_${app.id}")
                .setShortLabel(app.title)
                .setIntent(intent)
                .build()
            // With a null callback, neither success nor a launcher's refusal is reported back.
            ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
        }

        override fun onMenuShare(link: String) {
            // The share's outcome returns as an activity result under REQUEST_SHARE.
            superappUiRouter.shareLinkWithResult(presenter.optionalApp(), link, REQUEST_SHARE)
        }

        override fun recommendApp(appId: Long, recommend: Boolean) {
            // Uses the appId passed in, not the presenter's.
            disposables.add(superappApi.app.markAppAsRecommended(appId, recommend).subscribe({}, { WebLogger.e(it) }))
        }

        /**
         * Both this row and the games row simply close the screen through closer.
         */
        override fun onMenuAllServices() = closer(VkUiCloseData.Close)

        override fun onMenuGames() = closer(VkUiCloseData.Close)

        override fun onMenuAbout(url: String) {
            superappLinksBridge.openUri(requireContext(), Uri.parse(url))
        }

        override fun onMenuAllowNotifications() = run(superappApi.notification.sendAppsAllowNotifications(appId))

        override fun onMenuDenyNotifications() = run(superappApi.notification.sendAppsDenyNotifications(appId))

        override fun onMenuUninstall() {
            run(superappApi.app.sendAppsRemove(appId))
            // The removal request is started before the screen closes. It stays in disposables
            // until onDestroy.
            closer(VkUiCloseData.Close)
        }

        override fun onShowDebugConsole() {
            // The window.eruda guard makes the call do nothing on pages that did not load that
            // console.
            browserView.webView.evaluateJavascript("window.eruda && eruda.show();", null)
        }

        override fun onHideDebugConsole() {
            browserView.webView.evaluateJavascript("window.eruda && eruda.hide();", null)
        }

        override fun addToProfile() {
            // The profile endpoints take an Int, so the Long id is converted with toInt().
            disposables.add(superappApi.app.sendAppsAddToProfile(appId.toInt()).subscribe({}, { WebLogger.e(it) }))
        }

        override fun removeFromProfile() {
            disposables.add(superappApi.app.sendAppsRemoveFromProfile(appId.toInt()).subscribe({}, { WebLogger.e(it) }))
        }

        override fun onMenuAllowBadges() = run(superappApi.app.sendAppsChangeAppBadgeStatus(appId, true))

        override fun onMenuDisallowBadges() = run(superappApi.app.sendAppsChangeAppBadgeStatus(appId, false))

        override fun onMenuReport() {
            // The site's report form for the app.
            val uri = Uri.parse("https://${VKHost.host}/reports?type=app&id=$appId")
            superappLinksBridge.openUri(requireContext(), uri)
        }

        override fun onMenuClearCache() {
            // Passing true clears the disk cache files as well, and the reload then fetches the
            // page anew.
            browserView.webView.clearCache(true)
            browserView.webView.reload()
        }

        override fun onMenuCopy(link: String) {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // "Link" is only the clip's label; link is the copied text.
            clipboard.setPrimaryClip(ClipData.newPlainText("Link", link))
        }

        override fun onMenuAppOpen(app: WebApiApplication) {
            // Starts a new browser activity instead of replacing this screen's content.
            VkBrowserActivity.startWithApp(requireContext(), app, app.webViewUrl)
        }
    }

    companion object {
        /**
         * Argument keys shared by createArgs and readDataProvider.
         */
        private const val KEY_URL = "key_url"
        private const val KEY_APPLICATION_ID = "key_application_id"
        private const val KEY_APP = "key_app"
        private const val BRIDGE_NAME = "AndroidBridge"
        private const val QR_TAG = "vk_browser_qr"
        /**
         * The request code that share results come back under.
         */
        private const val REQUEST_SHARE = 111

        /** The arguments of a screen that loads the page at [url]. */
        fun createArgs(url: String): Bundle = Bundle().apply { putString(KEY_URL, url) }

        /** The arguments of a screen that runs [app], at [url] when given. */
        fun createArgs(app: WebApiApplication, url: String?): Bundle = Bundle().apply {
            putParcelable(KEY_APP, app)
            putString(KEY_URL, url)
            // The id is stored separately so it can be read without unparcelling the app.
            putLong(KEY_APPLICATION_ID, app.id)
        }

        private fun readDataProvider(args: Bundle): VkUiDataProvider {
            @Suppress("DEPRECATION")
            val app = args.getParcelable<WebApiApplication>(KEY_APP)
            val url = args.getString(KEY_URL)
            return if (app != null) {
                VkUiAppDataProvider(VkUiData.App(app, url))
            } else {
                // Without an app, getLong returns 0 when no id was stored, which is the case for
                // createArgs(url).
                VkUiPageDataProvider(VkUiData.Page(args.getLong(KEY_APPLICATION_ID), url, isVkUi = true))
            }
        }
    }
}
