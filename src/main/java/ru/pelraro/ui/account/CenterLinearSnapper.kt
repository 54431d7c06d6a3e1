package ru.pelraro.ui.account

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear snap helper that gives its subclasses the look-ups of the child nearest the middle of
 * the list.
 */
open class CenterLinearSnapper : LinearSnapHelper() {

    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    protected fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val helper = verticalHelper
        if (helper == null || helper.layoutManager !== layoutManager) {
            return OrientationHelper.createVerticalHelper(layoutManager).also { verticalHelper = it }
        }
        return helper
    }

    protected fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val helper = horizontalHelper
        if (helper == null || helper.layoutManager !== layoutManager) {
            return OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
        }
        return helper
    }

    /**
     * The index among the layout manager's children of the child whose middle is nearest the
     * middle of the list, or -1 when there are no children.
     */
    protected fun findCenterPosition(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): Int {
        val center = helper.startAfterPadding + helper.totalSpace / 2
        var closestIndex = -1
        var closestDistance = Int.MAX_VALUE
        for (index in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(index) ?: continue
            val childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
            val distance = Math.abs(childCenter - center)
            if (distance < closestDistance) {
                closestDistance = distance
                closestIndex = index
            }
        }
        return closestIndex
    }

    protected fun findCenterView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val index = findCenterPosition(layoutManager, helper)
        return if (index < 0) null else layoutManager.getChildAt(index)
    }
}
