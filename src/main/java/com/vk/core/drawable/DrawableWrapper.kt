package com.vk.core.drawable

import android.graphics.drawable.Drawable

/**
 * A drawable that draws the one it wraps and passes bounds, state, alpha and color filters on to
 * it; subclasses draw more on top.
 */
open class DrawableWrapper(drawable: Drawable) : android.graphics.drawable.DrawableWrapper(drawable)
