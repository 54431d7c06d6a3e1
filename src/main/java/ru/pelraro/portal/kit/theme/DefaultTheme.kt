/*
 * A ThemeBean built from an optional drawable and a null second argument; ThemeAnimator treats it
 * as the theme being off.
 */
package ru.pelraro.portal.kit.theme

import android.graphics.drawable.Drawable

class DefaultTheme(differedImageRes: Drawable? = null) : ThemeBean(differedImageRes, null)
