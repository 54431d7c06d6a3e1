/*
 * Routes superapp link requests. Terms URIs that pass isVkUiUri open in VkBrowserActivity. Other
 * URIs go to SuperappLinksHelper, and a toast appears if it fails. resolveUri turns a server
 * resolution into an app launch.
 */
package com.vk.superapp.bridges

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.vk.core.util.VkLinkUtils
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.browser.utils.SuperappLinksHelper
import io.reactivex.rxjava3.core.Observable

internal open class DefaultSuperappLinksBridge : SuperappLinksBridge {

    /**
     * Returns false for every URL; the class is open, so subclasses can change this.
     */
    override fun openLink(context: Context, url: String): Boolean = false

    override fun openTermsUri(context: Context, uri: Uri) {
        // Terms pages matching isVkUiUri stay in the embedded browser; all others fall through to
        // openUri and its toast fallback.
        if (VkLinkUtils.isVkUiUri(uri)) {
            VkBrowserActivity.startWithVkUi(context, uri.toString())
        } else {
            openUri(context, uri)
        }
    }

    override fun openUri(context: Context, uri: Uri) {
        // A false result means the helper did not open the URI, so the user sees a short error
        // toast instead of nothing.
        if (!SuperappLinksHelper.open(context, uri)) {
            Toast.makeText(context, R.string.vk_error_no_browser, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Each emitted resolution launches VkBrowserActivity with its app and embedded view URL;
     * nothing starts until the Observable is subscribed.
     */
    override fun resolveUri(context: Context, url: String, ref: String?): Observable<Unit> =
        superappApi.app.sendAppResolveByUrl(url, ref).map { it.startAppWithUrl(context) }

    private companion object {
        fun ResolvingResult.startAppWithUrl(context: Context) = VkBrowserActivity.startWithApp(
            context = context,
            app = app,
            url = embeddedUrl.viewUrl
        )
    }
}
