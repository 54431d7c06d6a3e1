package ru.pelraro.portal.kit.theme

import android.graphics.drawable.Drawable

/**
 * A theme the user picked: its image replaces the default header, and the header colours follow it.
 */
class CustomTheme(image: Drawable) : ThemeBean(null, image)
