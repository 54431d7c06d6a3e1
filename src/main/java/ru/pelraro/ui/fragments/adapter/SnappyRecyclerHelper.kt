package ru.pelraro.ui.fragments.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.account.CenterLinearSnapper

/**
 * Snaps the account carousel so that the account nearest the middle stops in the middle; a fling
 * moves on by one account at most, never past the first or the last one.
 */
class SnappyRecyclerHelper(
    private val layoutManager: LinearLayoutManager,
    private val accountsAdapter: AccountsAdapter
) : CenterLinearSnapper() {

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? =
        if (layoutManager.canScrollVertically()) {
            findCenterView(layoutManager, getVerticalHelper(layoutManager))
        } else {
            findCenterView(layoutManager, getHorizontalHelper(layoutManager))
        }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val centerView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val position = layoutManager.getPosition(centerView)
        val velocity = if (this.layoutManager.orientation == LinearLayoutManager.HORIZONTAL) velocityX else velocityY
        val target = when {
            velocity > 0 -> position + 1
            velocity < 0 -> position - 1
            else -> position
        }
        return target.coerceIn(0, maxOf(accountsAdapter.itemCount - 1, 0))
    }
}
