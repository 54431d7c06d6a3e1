/*
 * Lists the images of an avatar stack block as a row of round pictures, each 24 dp square. Each
 * item view is created at that fixed size, and binding loads the image for its position with
 * circular cropping.
 */
package com.vk.superapp.ui.uniwidgets.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.superapp.bridges.getSuperappImage
import com.vk.superapp.ui.uniwidgets.blocks.AvatarStackBlock
import com.vk.superapp.ui.uniwidgets.constructor.UniWidgetConstructor
import com.vk.superapp.ui.uniwidgets.dto.UniversalWidget

/** The avatars of [avatars] in a row, each a round picture. */
class AvatarsAdapter(
    private val avatars: AvatarStackBlock,
    @Suppress("unused") private val uniWidgetConstructor: UniWidgetConstructor<out UniversalWidget>
) : RecyclerView.Adapter<AvatarsAdapter.Holder>() {

    /**
     * An empty image list shows no avatars.
     */
    override fun getItemCount(): Int = avatars.images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val controller = getSuperappImage().factory.create(parent.context)
        val size = Screen.dp(AVATAR_SIZE_DP)
        controller.view.layoutParams = RecyclerView.LayoutParams(size, size)
        return Holder(controller)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The image is picked by the same Screen.dp(AVATAR_SIZE_DP) width that sizes the view.
        // When no image is found, the url is null and load still runs with it.
        val url = avatars.images[position].getImageByWidthAtLeast(Screen.dp(AVATAR_SIZE_DP))?.url
        holder.controller.load(url, VKImageController.ImageParams(isCircular = true))
    }

    class Holder(val controller: VKImageController<*>) : RecyclerView.ViewHolder(controller.view)

    private companion object {
        const val AVATAR_SIZE_DP = 24
    }
}
