/*
 * Keeps a RecyclerView centred on wide screens and swaps in a CardItemDecorator. Construction and
 * each onConfigChanged call read the screen width in dp and set equal left and right padding once
 * it reaches TABLET_MIN_WIDTH. When isTabletResolver returns true, they also post a decorator
 * rebuild to the view's queue, and cancelUpdateDecorator drops a rebuild that is still pending.
 */
package com.vk.lists.decoration

import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.updatePadding
import com.vk.core.util.Screen
import kotlin.math.max

/**
 * Handles items decor and paddings according to screen config
 */
class TabletUiHelper @JvmOverloads constructor(
    private val view: RecyclerView,
    private val updateDecorator: Boolean = true,
    private val updatePadding: Boolean = true,
    hideScrollBars: Boolean = true,
    private val isTabletResolver: () -> Boolean = TabletWidthResolver(view)
) {
    companion object {
        const val TABLET_MIN_WIDTH = 924
        const val TABLET_PADDING = 924
    }

    private var screenWidthDp = 0
    private var decorator: CardItemDecorator? = null

    private val updateRunnable = Runnable { applyDecorator(this@TabletUiHelper) }

    init {
        onConfigChanged()
        if (hideScrollBars) {
            view.isVerticalScrollBarEnabled = false
        }
    }

    private fun applyDecorator(helper: TabletUiHelper) {
        // RecyclerView rejects decoration changes during layout, so the rebuild is skipped in that
        // case.
        if (helper.view.isComputingLayout) {
            return
        }
        helper.decorator?.let { helper.view.removeItemDecoration(it) }
        // The old decorator is removed first so only one stays attached; pre-padding is on only
        // below the tablet width.
        val decorator = CardItemDecorator(
            view = view,
            blockTypeResolver = { 1 },
            withPrePadding = !(helper.screenWidthDp >= TABLET_MIN_WIDTH)
        )
        helper.view.addItemDecoration(decorator)
        helper.decorator = decorator
    }

    fun cancelUpdateDecorator() {
        view.removeCallbacks(updateRunnable)
    }

    fun onConfigChanged() {
        val screenWidthDp = view.context.resources.configuration.screenWidthDp
        this.screenWidthDp = screenWidthDp
        view.also { v ->
            val padding = if (screenWidthDp >= TABLET_MIN_WIDTH && updatePadding) {
                // Example: 1024 dp wide gives (1024 - 924) / 2 = 50 dp on each side, converted by
                // Screen.dp.
                Screen.dp(max(0, (screenWidthDp - TABLET_MIN_WIDTH) / 2).toFloat())
            } else {
                0
            }
            if (updatePadding) {
                v.updatePadding(
                    left = padding,
                    right = padding
                )
            }
        }
        if (updateDecorator && isTabletResolver()) {
            // Removing before posting keeps at most one rebuild queued when config changes arrive
            // in quick succession.
            view.removeCallbacks(updateRunnable)
            view.post(updateRunnable)
        }
    }
}
