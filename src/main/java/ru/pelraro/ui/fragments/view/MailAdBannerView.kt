/*
 * Draws an ad banner in one of two states: a regular layout with title, snippet, install button,
 * domain, age limits, avatar and ad choices, or a law-info layout that shows only a four-line
 * snippet. showRegularLayout and showLawInfoLayout set lawInfoShown, switch child visibility and
 * restyle the snippet and avatar. measureLines and layoutLines read the same flag to decide which
 * lines they measure and place. registerChild keeps the child whose id is ad_close, and both
 * passes then handle that child apart from the lines.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.view.AbstractMailsItemView.LineElement
import ru.pelraro.ui.fragments.view.AbstractMailsItemView.ViewLine
import ru.pelraro.utils.ViewUtils

open class MailAdBannerView : MailsBannerView {

    /**
     * Read by getVisibleViews, measureLines and layoutLines, and changed only by the two show
     * methods, so the view acts in regular mode until one of them is called.
     */
    private var lawInfoShown: Boolean = false

    /**
     * Stays null unless a child with id ad_close is registered; in that case measuring and layout
     * skip the close button.
     */
    private var adCloseView: View? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Fixes width and height only when the layout params hold a positive pixel size, so
     * MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 are left to measurement; for example, params of
     * -2 by 24 fix only the height.
     */
    private fun createAdChoicesElement(view: View) =
        LineElement.of(view).apply {
            val layoutParams = view.layoutParams
            if (layoutParams != null) {
                if (layoutParams.width > 0) {
                    fixedWidth(layoutParams.width)
                }

                if (layoutParams.height > 0) {
                    fixedHeight(layoutParams.height)
                }
            }
        }

    /**
     * The snippet is left out because it stays visible in both modes; the ad choices view may be
     * absent.
     */
    private fun setChildrenVisibility(visibility: Int) {
        getTitleView().visibility = visibility
        getInstallButton().visibility = visibility
        getDomainView().visibility = visibility
        getAgeRestrictionsView().visibility = visibility
        getAvatarView().visibility = visibility
        getAdChoicesView()?.visibility = visibility
    }

    /**
     * Reverses what showLawInfoLayout sets: the snippet goes back to two lines with the extra line
     * spacing dimen, zero margins and zero padding.
     */
    fun showRegularLayout() {
        lawInfoShown = false
        setChildrenVisibility(VISIBLE)

        (getSnippetView() as TextView).let { snippet ->
            snippet.setLines(2)

            snippet.setLineSpacing(
                snippet.context.resources.getDimension(R.dimen.mail_list_item_snippet_line_spacing_extra),
                1f
            )

            (snippet.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                0,
                0,
                0,
                0
            )

            snippet.setPadding(
                0, 0, 0, 0
            )
        }

        (getAvatarView().layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The avatar's width and margins have to be rebuilt here because measureLines in
            // law-info mode replaces its layout params with a zero-width set that has no margins.
            width =
                context.resources
                    .getDimension(R.dimen.mail_list_avatar_large)
                    .toInt()
            rightMargin = ViewUtils.dpToPx(16f, context)
            topMargin = ViewUtils.dpToPx(8f, context)
        }

        invalidate()
    }

    fun showLawInfoLayout() {
        // The event is sent on every call, even when law-info mode is already showing.
        MailAppDependencies.analytics(context).sendLawInfoShown()
        lawInfoShown = true
        setChildrenVisibility(GONE)

        (getSnippetView() as TextView).let { snippet ->
            snippet.setLines(4)
            snippet.setLineSpacing(0f, 1f)
            (snippet.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = ViewUtils.dpToPx(10f, snippet.context)
                topMargin = ViewUtils.dpToPx(8f, snippet.context)
                bottomMargin = ViewUtils.dpToPx(14f, snippet.context)
            }
            // The 32dp right padding narrows the text area, while measureLines still measures the
            // snippet at the full available width.
            snippet.setPadding(0, 0, ViewUtils.dpToPx(32f, snippet.context), 0)
        }

        invalidate()
    }

    /**
     * The close button is stored before delegating, so every child still goes through the base
     * registration.
     */
    override fun registerChild(child: View) {
        if (child.id == R.id.ad_close) {
            adCloseView = child
        }
        super.registerChild(child)
    }

    override fun getInstallView(): View = getInstallButton()

    /**
     * In law-info mode only the snippet is reported, which matches the children hidden by
     * setChildrenVisibility.
     */
    override fun getVisibleViews(): List<View> {
        return if (lawInfoShown) {
            listOf(getSnippetView())
        } else {
            listOf(
                getTitleView(),
                getSnippetView(),
                getInstallButton()
            )
        }
    }

    override fun layoutLines(left: Int, top: Int): Int {
        // The close button is pinned to the top right corner
        val adClose = adCloseView
        if (adClose != null) {
            val adCloseLayoutParams = adClose.layoutParams as ViewGroup.MarginLayoutParams
            // Right edge is the view's width minus padding and the button's right margin; e.g.
            // width 400, padding 16, margin 8 gives r = 376 and, for a 24px button, l = 352.
            val r = width - paddingRight - adCloseLayoutParams.rightMargin
            val l = r - adClose.measuredWidth
            val t = top + adCloseLayoutParams.topMargin
            adClose.layout(l, t, r, t + adClose.measuredHeight)
        }

        var nextTop = top

        // In law-info mode the title line is skipped and nextTop becomes 0, not top, so the
        // snippet line starts at 0 whatever top was passed in.
        nextTop = if (!lawInfoShown) {
            layoutLine(
                left,
                nextTop,
                0,
                getTitleView()
            )
        } else {
            0
        }

        nextTop = layoutLine(
            left,
            nextTop,
            0,
            getSnippetView()
        )

        // The bottom row puts the install button, domain, age limits and ad choices on one line;
        // in law-info mode nextTop is kept, so the returned value ends at the snippet.
        nextTop = if (!lawInfoShown) {
            layoutLine(
                left,
                nextTop,
                0,
                getInstallButton(),
                getDomainView(),
                getAgeRestrictionsView(),
                getAdChoicesView()
            )
        } else {
            nextTop
        }
        return nextTop
    }

    /**
     * Only the title line is measured against freeWidth, which is reduced by the close button; the
     * snippet line and the bottom row get the full availableWidth.
     */
    override fun measureLines(availableWidth: Int) {
        var freeWidth: Int

        if (lawInfoShown) {
            // The avatar keeps its current height, but its width becomes 0 and its margins are
            // dropped until showRegularLayout sets them again.
            getAvatarView().layoutParams = ViewGroup.MarginLayoutParams(0, getAvatarView().height)
            freeWidth = availableWidth - getWidthWithMargins(getAvatarView()) - paddingLeft - paddingRight
        } else {
            freeWidth = availableWidth
        }

        val adClose = adCloseView
        if (adClose != null) {
            // Two zero specs are UNSPECIFIED in MeasureSpec, so the button measures at its own
            // size before its space is taken off freeWidth.
            adClose.measure(0, 0)
            freeWidth -= getWidthWithMargins(adClose)
        }

        if (!lawInfoShown) {
            measureViewLine(
                freeWidth,
                ViewLine.consistsOf(
                    LineElement.of(getTitleView()).result()
                )
            )
        }

        measureViewLine(
            availableWidth,
            ViewLine.consistsOf(
                LineElement.of(getSnippetView()).result()
            )
        )

        if (!lawInfoShown) {
            // The ad choices element is added only when that view exists, so the row holds three
            // or four elements.
            val elements = arrayListOf<LineElement>().apply {
                add(LineElement.of(getInstallButton()).result())
                add(LineElement.of(getDomainView()))
                add(LineElement.of(getAgeRestrictionsView()))
                getAdChoicesView()?.let { add(createAdChoicesElement(it)) }
            }

            measureViewLine(availableWidth, ViewLine.consistsOf(*elements.toTypedArray()))
        }
    }

    companion object
}
