package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize

/**
 * An image of a universal widget: a server image in its sizes, or a single [url], or an app icon
 * resource ([iconRes]); the [style] it is drawn in, and the [action] a tap on it runs.
 */
@Parcelize
data class ImageBlock(
    val image: WebImage?,
    val url: String?,
    val iconRes: Int?,
    val style: Style,
    val action: WebAction?
) : BaseBlock {

    constructor(image: WebImage?, style: Style, action: WebAction?) : this(image, null, null, style, action)

    @Parcelize
    data class Style(
        val size: Size,
        val outline: Outline = Outline.SQUARE
    ) : Parcelable {
        enum class Size {
            NONE,
            SMALL
        }

        enum class Outline {
            SQUARE
        }
    }
}
