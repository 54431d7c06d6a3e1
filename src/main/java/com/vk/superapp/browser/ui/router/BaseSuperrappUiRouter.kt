package com.vk.superapp.browser.ui.router

import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebImage

/**
 * The kit's router over whichever fragment was registered last. The kit has no image viewer and
 * no user search of its own: an app that has them overrides these two.
 */
open class BaseSuperrappUiRouter : StackSuperrappUiRouter<Fragment>() {

    override fun openImageViewer(index: Int, images: List<WebImage>): Boolean = false

    override fun openSearchRestoreUsers(accessToken: String): Boolean = false
}
