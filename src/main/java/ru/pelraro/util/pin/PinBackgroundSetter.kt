/*
 * Fills the given ImageView's background by building a BackgroundFromNetworkSetter from the stored
 * context, the view and R.color.bg_placeholder, then applying it.
 */
package ru.pelraro.util.pin

import android.content.Context
import android.widget.ImageView
import com.my.mail.R
import ru.pelraro.pin.background.BackgroundSetter
import ru.pelraro.ui.BackgroundFromNetworkSetter

class PinBackgroundSetter(private val appContext: Context) : BackgroundSetter {
    override fun setBackground(backgroundView: ImageView) {
        BackgroundFromNetworkSetter.create(appContext, backgroundView, R.color.bg_placeholder).apply()
    }
}
