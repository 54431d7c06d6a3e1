/*
 * Positions the empty-state view vertically inside the visible area of a RecyclerView by setting
 * its top margin, then scrolls the list back to the first item.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.utils.setMargins

class OffsetSetter {

    companion object {
        private const val ONE_HALF = 0.5
        private const val ONE_FIFTH = 0.2
    }

    fun applyOffset(recyclerView: RecyclerView, screenConfig: ScreenConfiguration, emptyView: View) =
        Rect().run {
            recyclerView.getGlobalVisibleRect(this)

            val recyclerHeight = height() - screenConfig.bottomBarHeight
            // && binds tighter than ||: landscape tablets and any layout without the tablet menu
            // centre the view (0.5); the rest place it a fifth of the way down. E.g. visible
            // height 1000, bottom bar 100, view 300: 0.5 gives a margin of 300 and 0.2 gives 120,
            // while a view taller than the space gets 0.
            val coefficient = if (screenConfig.isTablet && screenConfig.isLandscape || !screenConfig.isTabletMenu)
                ONE_HALF
            else ONE_FIFTH

            emptyView.setMargins(
                top = ((recyclerHeight - emptyView.height) * coefficient).toInt().coerceAtLeast(0)
            )
            recyclerView.scrollToPosition(0)
        }
}
