/*
 * Supplies fade settings for a backdrop: fixed start and end colors, plus a fade height derived
 * from the status bar height. That height starts as the platform "status_bar_height" dimension and
 * is replaced by onStatusBarHeightChanged, which pushes the new fade height to the layout and
 * redraws it. The layout is looked up by id on first use and then cached.
 */
package ru.pelraro.portal.kit.backdrop

import android.app.Activity
import androidx.annotation.IdRes
import ru.pelraro.ui.backdrop.FadeBackDropDelegate
import ru.pelraro.ui.view.FadableLayout

class FadeBackDropDelegateImpl(
    private val activity: Activity,
    @IdRes private val fadableLayoutId: Int,
    private val startFadeColor: Int,
    private val endFadeColor: Int
) : FadeBackDropDelegate {

    private var statusBarHeight: Float = activity.run {
        val statusBarResId = resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        resources.getDimensionPixelSize(statusBarResId).toFloat()
    }

    private var cachedLayout: FadableLayout? = null

    override fun getEndFadeColor(): Int = endFadeColor

    /**
     * The fade covers 2.8 status bar heights; for example, 24f gives 67.2f, which becomes 67 when
     * applied to the layout.
     */
    override fun getFadeHeight(): Float = statusBarHeight * 2.8f

    override fun onStatusBarHeightChanged(statusBarHeight: Float) {
        this.statusBarHeight = statusBarHeight
        getFadableLayout()?.let {
            it.setFadeHeight(getFadeHeight().toInt())
            it.invalidateFade()
        }
    }

    override fun clear() {
        getFadableLayout()?.resetFade()
    }

    override fun getStatusBarHeight(): Int = statusBarHeight.toInt()

    override fun getStartFadeColor(): Int = startFadeColor

    override fun getFadableLayout(): FadableLayout? {
        // If findViewById returns null, the cache stays null, so the lookup is retried on the next
        // call.
        if (cachedLayout == null) {
            cachedLayout = activity.findViewById(fadableLayoutId)
        }
        return cachedLayout
    }
}
