package com.vk.superapp.browser.ui.router

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.bridges.SuperappUiRouterBridge

/**
 * The kit's router over whichever fragment was registered last. The kit has no image viewer, no
 * user search, no QR reader and no hint windows of its own: an app that has them overrides these.
 */
open class BaseSuperrappUiRouter : StackSuperrappUiRouter<Fragment>() {

    override fun openImageViewer(index: Int, images: List<WebImage>): Boolean = false

    override fun openSearchRestoreUsers(accessToken: String): Boolean = false

    override fun openQrReader(requestCode: Int) = Unit

    override fun shareLinkWithResult(app: WebApiApplication?, url: String, requestCode: Int) {
        share(app?.title, url, requestCode)
    }

    override fun shareVkApp(app: WebApiApplication, url: String, requestCode: Int) {
        share(app.title, url, requestCode)
    }

    override fun showAddToProfileHint(
        activity: Activity,
        rect: Rect,
        onClick: () -> Unit
    ): SuperappUiRouterBridge.Dismissible? = null

    override fun showBadgesActionMenuHint(
        activity: Activity,
        rect: Rect,
        onClick: () -> Unit
    ): SuperappUiRouterBridge.Dismissible? = null

    override fun showRecommendationHint(
        activity: Activity,
        rect: Rect,
        isActionMenu: Boolean,
        onClick: () -> Unit
    ): SuperappUiRouterBridge.Dismissible? = null

    /** Offers the system's share targets for [url]; the result comes back to the top fragment. */
    @Suppress("DEPRECATION")
    private fun share(subject: String?, url: String, requestCode: Int) {
        runOnUiThreadWithFragment { fragment ->
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, url)
            subject?.let { send.putExtra(Intent.EXTRA_SUBJECT, it) }
            fragment.startActivityForResult(Intent.createChooser(send, subject), requestCode)
        }
    }
}
