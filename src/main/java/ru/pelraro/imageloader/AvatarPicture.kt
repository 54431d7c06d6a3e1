package ru.pelraro.imageloader

import android.graphics.drawable.Drawable

/**
 * A loaded avatar: a big picture shown at full width, or a small one shown round.
 */
sealed class AvatarPicture(val drawable: Drawable) {

    class BigAvatar(drawable: Drawable) : AvatarPicture(drawable)

    class SmallAvatar(drawable: Drawable) : AvatarPicture(drawable)
}
