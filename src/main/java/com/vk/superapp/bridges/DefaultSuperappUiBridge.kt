/*
 * Supplies Glide-based image handling to the superapp UI as one shared object. Both getters hand
 * out the same GlideSuperappImageControllerFactory and GlideBitmapLoader objects each time, and
 * Instagram sharing does nothing.
 */
package com.vk.superapp.bridges

import android.content.Context
import android.view.View
import com.vk.core.ui.image.VKImageControllerFactory
import com.vk.superapp.bridges.image.GlideBitmapLoader
import com.vk.superapp.bridges.image.GlideSuperappImageControllerFactory
import com.vk.superapp.core.image.SuperappBitmapLoader

internal object DefaultSuperappUiBridge : SuperappUiImageBridge {

    private val imageControllerFactory = GlideSuperappImageControllerFactory
    private val bitmapLoader = GlideBitmapLoader

    /**
     * The Glide factory is exposed through a cast to the interface's View-typed factory.
     */
    override val factory: VKImageControllerFactory<View>
        get() = imageControllerFactory as VKImageControllerFactory<View>
    override val loader: SuperappBitmapLoader
        get() = bitmapLoader


    /**
     * Never invokes callback, so a caller waiting on it receives no result.
     */
    override fun shareImageViaInstagram(
        context: Context,
        url: String?,
        blob: String?,
        text: String,
        callback: (Boolean) -> Unit
    ) = Unit
}
