package ru.pelraro.portal.kit.theme

import android.graphics.drawable.Drawable

/**
 * A look of the portal header: the [image] drawn behind the toolbar and the back layout, and the
 * image to show while it is deferred.
 */
open class ThemeBean(val differedImage: Drawable?, val image: Drawable?)
