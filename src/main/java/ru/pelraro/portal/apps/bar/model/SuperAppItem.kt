package ru.pelraro.portal.apps.bar.model

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

/**
 * An entry of the apps bar, by the [id] of the app it opens. A selectable entry stays [isActive]
 * while its app is shown; another one is only highlighted for a moment when tapped.
 */
sealed class SuperAppItem(val id: String, val isSelectable: Boolean) {

    var isActive: Boolean = false

    /** The entry of the app the bar starts on: it wins over the home entry the bar is given. */
    var isHome: Boolean = false
}

/** An entry shown as the app's title. */
open class TitleSuperAppItem(id: String, isSelectable: Boolean, val title: String) :
    SuperAppItem(id, isSelectable)

/** A title entry drawn with a dashed border, such as the one that opens the apps chooser. */
class CustomTitleSuperAppItem(id: String, isSelectable: Boolean, title: String) :
    TitleSuperAppItem(id, isSelectable, title)

/**
 * An entry shown as a picture: a [background] with an image over it, or an animation instead.
 */
class ImageSuperAppItem(
    id: String,
    isSelectable: Boolean,
    val background: Drawable?,
    @DrawableRes val imageResId: Int?,
    @RawRes val lottieResId: Int?
) : SuperAppItem(id, isSelectable)
