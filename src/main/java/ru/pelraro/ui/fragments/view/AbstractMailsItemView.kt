package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.my.mail.R

/**
 * Row of the mail list laid out in lines: the selection control (check box or avatar) sits in a
 * column at the start, the lines are stacked to its right, and a divider runs along the top or the
 * bottom edge. Subclasses say which lines there are; this class measures and places the elements of
 * each line from left to right.
 */
abstract class AbstractMailsItemView : ViewGroup {

    enum class DividerAlignment {
        TOP,
        BOTTOM
    }

    var dividerAlignment: DividerAlignment = DividerAlignment.BOTTOM
        set(value) {
            field = value
            requestLayout()
        }

    private var dividerView: View? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    abstract fun getCheckView(): View?

    open fun getAvatarView(): View? = null

    /**
     * One view per placed line; their heights with margins make the height of the lines.
     */
    abstract fun getVisibleViews(): List<View>

    /**
     * Places the lines from top and returns the bottom of the last one.
     */
    abstract fun layoutLines(parentLeft: Int, top: Int): Int

    abstract fun measureLines(parentWidth: Int)

    /**
     * Keeps the divider; subclasses keep their own views and pass the rest here.
     */
    open fun registerChild(child: View) {
        if (child.id == R.id.divider) {
            dividerView = child
        }
    }

    fun getWidthWithMargins(view: View): Int {
        val params = view.layoutParams as? MarginLayoutParams
        return view.measuredWidth + (params?.leftMargin ?: 0) + (params?.rightMargin ?: 0)
    }

    private fun getHeightWithMargins(view: View): Int {
        val params = view.layoutParams as? MarginLayoutParams
        return view.measuredHeight + (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0)
    }

    /**
     * Measures the elements of a line within availableWidth, higher priority first; at equal
     * priority a result element waits for the others. Each takes at most the width still free,
     * then the last result element is stretched over what is left.
     */
    fun measureViewLine(availableWidth: Int, line: ViewLine) {
        var freeWidth = availableWidth
        val elements = line.elements.filter { it.view.visibility != View.GONE }
        val ordered = elements.sortedWith(
            compareByDescending<LineElement> { it.priority }.thenBy { it.isResult }
        )
        ordered.forEach { element ->
            measureElement(element, freeWidth, false)
            freeWidth -= getWidthWithMargins(element.view)
        }
        val stretched = ordered.lastOrNull { it.isResult && it.fixedWidth == null }
        if (stretched != null && freeWidth > 0) {
            val params = stretched.view.layoutParams as? MarginLayoutParams
            val margins = (params?.leftMargin ?: 0) + (params?.rightMargin ?: 0)
            measureElement(stretched, stretched.view.measuredWidth + margins + freeWidth, true)
        }
    }

    private fun measureElement(element: LineElement, freeWidth: Int, exact: Boolean) {
        val view = element.view
        val params = view.layoutParams
        val margins = (params as? MarginLayoutParams)?.let { it.leftMargin + it.rightMargin } ?: 0
        val width = (freeWidth - margins).coerceAtLeast(0)
        val fixedWidth = element.fixedWidth
        val widthSpec = when {
            fixedWidth != null -> MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY)
            exact -> MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            params != null && params.width >= 0 ->
                MeasureSpec.makeMeasureSpec(minOf(params.width, width), MeasureSpec.EXACTLY)
            else -> MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
        }
        val fixedHeight = element.fixedHeight
        val heightSpec = when {
            fixedHeight != null -> MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY)
            params != null && params.height >= 0 -> MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
            else -> MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        }
        view.measure(widthSpec, heightSpec)
    }

    fun layoutViewLine(left: Int, top: Int, line: ViewLine): Int =
        layoutLine(left, top, 0, *line.elements.map { it.view }.toTypedArray())

    /**
     * Places the views side by side from left, margin below top; returns the line's bottom, which
     * is top plus margin plus the tallest view with its margins.
     */
    fun layoutLine(left: Int, top: Int, margin: Int, vararg views: View?): Int {
        var x = left
        var lineHeight = 0
        views.forEach { view ->
            if (view == null || view.visibility == View.GONE) {
                return@forEach
            }
            val params = view.layoutParams as? MarginLayoutParams
            val l = x + (params?.leftMargin ?: 0)
            val t = top + margin + (params?.topMargin ?: 0)
            view.layout(l, t, l + view.measuredWidth, t + view.measuredHeight)
            x += getWidthWithMargins(view)
            lineHeight = maxOf(lineHeight, getHeightWithMargins(view))
        }
        return top + margin + lineHeight
    }

    private fun measureSideView(view: View?, heightSpec: Int) {
        if (view == null || view.visibility == View.GONE) {
            return
        }
        measureChildWithMargins(view, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, heightSpec, 0)
    }

    private fun sideColumnWidth(): Int {
        val check = getCheckView()?.takeIf { it.visibility != View.GONE }
        val avatar = getAvatarView()?.takeIf { it.visibility != View.GONE && it !== check }
        return maxOf(check?.let { getWidthWithMargins(it) } ?: 0, avatar?.let { getWidthWithMargins(it) } ?: 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val check = getCheckView()
        val avatar = getAvatarView()?.takeIf { it !== check }
        measureSideView(check, heightMeasureSpec)
        measureSideView(avatar, heightMeasureSpec)

        val linesWidth = (width - paddingLeft - paddingRight - sideColumnWidth()).coerceAtLeast(0)
        measureLines(linesWidth)

        val linesHeight = getVisibleViews().filter { it.visibility != View.GONE }.sumOf { getHeightWithMargins(it) }
        val sideHeight = listOfNotNull(check, avatar).filter { it.visibility != View.GONE }
            .sumOf { getHeightWithMargins(it) }

        var dividerHeight = 0
        dividerView?.takeIf { it.visibility != View.GONE }?.let { divider ->
            val height = divider.layoutParams?.height?.coerceAtLeast(0) ?: 0
            divider.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
            dividerHeight = divider.measuredHeight
        }

        val height = paddingTop + maxOf(linesHeight, sideHeight) + paddingBottom + dividerHeight
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val divider = dividerView?.takeIf { it.visibility != View.GONE }
        val dividerHeight = divider?.measuredHeight ?: 0
        val topOffset = if (dividerAlignment == DividerAlignment.TOP) dividerHeight else 0

        val check = getCheckView()?.takeIf { it.visibility != View.GONE }
        val avatar = getAvatarView()?.takeIf { it.visibility != View.GONE && it !== check }
        val sideBottom = layoutLine(paddingLeft, paddingTop + topOffset, 0, check)
        layoutLine(paddingLeft, sideBottom, 0, avatar)

        layoutLines(paddingLeft + sideColumnWidth(), paddingTop + topOffset)

        if (divider != null) {
            val dividerTop = if (dividerAlignment == DividerAlignment.TOP) 0 else measuredHeight - dividerHeight
            divider.layout(0, dividerTop, measuredWidth, dividerTop + dividerHeight)
        }
    }

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * One element of a line. A result element is the one the line is about (the sender, the
     * subject): it is stretched over the width the others leave.
     */
    class LineElement private constructor(val view: View) {

        var fixedWidth: Int? = null
            private set

        var fixedHeight: Int? = null
            private set

        var isResult: Boolean = false
            private set

        var priority: Int = PRIORITY_DEFAULT
            private set

        /**
         * Marks the element as the line's result, measured ahead of the other elements.
         */
        fun result(): LineElement {
            isResult = true
            priority = PRIORITY_RESULT
            return this
        }

        /**
         * Back to the default priority: a result element is then measured after the others and
         * takes the width they leave.
         */
        fun resetPriority(): LineElement {
            priority = PRIORITY_DEFAULT
            return this
        }

        fun fixedWidth(width: Int): LineElement {
            fixedWidth = width
            return this
        }

        fun fixedHeight(height: Int): LineElement {
            fixedHeight = height
            return this
        }

        companion object {
            private const val PRIORITY_DEFAULT = 0
            private const val PRIORITY_RESULT = 1

            @JvmStatic
            fun of(view: View): LineElement = LineElement(view)
        }
    }

    class ViewLine private constructor(val elements: List<LineElement>) {

        /**
         * The view that stands for the line: its result element's, else its first element's.
         */
        val lineView: View
            get() = (elements.firstOrNull { it.isResult } ?: elements.first()).view

        companion object {
            @JvmStatic
            fun consistsOf(vararg elements: LineElement): ViewLine = ViewLine(elements.toList())
        }
    }
}
