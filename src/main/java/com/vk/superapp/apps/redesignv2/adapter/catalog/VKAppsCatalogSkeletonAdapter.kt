/*
 * Draws a fixed list of 12 placeholder rows, each 56 dp high, and makes them pulse between full
 * and 0.4 alpha. Every row view created is kept in rows, so startAnimate and stopAnimate can reach
 * rows already on screen. The animating flag lets rows created later join the current state, and
 * each row's running animator is stored in its tag.
 */
package com.vk.superapp.apps.redesignv2.adapter.catalog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.VkSeparatorProvider
import com.vk.core.util.Screen
import com.vk.superapp.apps.redesignv2.catalog.VKAppsCatalogContract

/**
 * The placeholder of the catalog while it loads: grey rows of an app's height that pulse while
 * [startAnimate] runs; a separator line stands above every [ROWS_PER_SECTION]th row.
 */
internal class VKAppsCatalogSkeletonAdapter(
    @Suppress("unused") private val presenter: VKAppsCatalogContract.Presenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), VkSeparatorProvider {

    /**
     * Every row view created so far; animations are started and cancelled through this set.
     */
    private val rows = HashSet<View>()
    private var animating = false

    override fun getItemCount(): Int = ROWS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = View(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(ROW_HEIGHT_DP))
            background = GradientDrawable().apply {
                setColor(PLACEHOLDER_COLOR)
                cornerRadius = Screen.dpFloat(8f)
            }
        }
        rows.add(row)
        // Rows made while animating start pulsing at once instead of waiting for the next
        // startAnimate.
        if (animating) animate(row)
        return object : RecyclerView.ViewHolder(row) {}
    }

    /**
     * Rows carry no data, so binding does nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

    /**
     * With 4 rows per section, rows 4 and 8 of the 12 get a line, and row 0 never does.
     */
    override fun getSeparatorType(position: Int): Int = if (position > 0 && position % ROWS_PER_SECTION == 0) 1 else 0

    override fun getSectionPadding(position: Int): Int = 0

    fun startAnimate() {
        animating = true
        rows.forEach(::animate)
    }

    fun stopAnimate() {
        animating = false
        rows.forEach { row ->
            (row.tag as? ValueAnimator)?.cancel()
            // Clearing the tag lets animate start a fresh animator on a later startAnimate.
            row.tag = null
            // Cancelling leaves alpha wherever the pulse stopped, so it is set back to fully
            // opaque.
            row.alpha = 1f
        }
    }

    private fun animate(row: View) {
        // The tag guard keeps a row from getting a second animator when startAnimate runs twice.
        if (row.tag is ValueAnimator) return
        // Fades from 1 to 0.4 over 800 ms and back, over and over, until stopAnimate cancels it.
        row.tag = ObjectAnimator.ofFloat(row, View.ALPHA, 1f, 0.4f).apply {
            duration = PULSE_MS
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private companion object {
        const val ROWS = 12
        const val ROWS_PER_SECTION = 4
        const val ROW_HEIGHT_DP = 56
        const val PULSE_MS = 800L
        const val PLACEHOLDER_COLOR = 0x14000000
    }
}
