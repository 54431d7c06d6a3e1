package com.vk.superapp.bridges

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.annotation.StyleRes
import com.vk.core.ui.image.VKImageControllerFactory
import com.vk.superapp.core.image.SuperappBitmapLoader

/** The app's look: whether its dark theme is on. */
interface SuperappUiDesignBridge {
    fun isDarkThemeActive(): Boolean
}

/** How the kit shows and loads images, and shares one to Instagram. */
interface SuperappUiImageBridge {
    val factory: VKImageControllerFactory<View>
    val loader: SuperappBitmapLoader

    /** Shares the image ([url] or [blob]) with [text]; [callback] hears whether it was shared. */
    fun shareImageViaInstagram(context: Context, url: String?, blob: String?, text: String, callback: (Boolean) -> Unit)
}

/** The kit's own fonts and theme. */
interface SuperappInternalUiBridge {
    fun robotoRegularFont(): Typeface?
    fun robotoBoldFont(): Typeface?

    /** The kit's theme for the app's look. */
    @StyleRes
    fun getSakTheme(designBridge: SuperappUiDesignBridge): Int
}

/** The app's look, set when the kit starts. */
lateinit var superappUi: SuperappUiDesignBridge

/** The images bridge, set when the kit starts. */
lateinit var superappImage: SuperappUiImageBridge

/** The kit's fonts and theme, set when the kit starts. */
lateinit var superappInternalUi: SuperappInternalUiBridge
