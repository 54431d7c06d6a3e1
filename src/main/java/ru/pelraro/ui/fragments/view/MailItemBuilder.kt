/*
 * Builds a CustomMailsItemView from an ordered list of view lines and a display mode. Each add
 * call appends its lines in call order, so the order of builder calls sets the order of rows in
 * the item. withAvatar and addSnippetLine also set flags that getMode turns into one of four modes
 * when build runs. addInflatedLines inflates mail_list_item_internal into a temporary FrameLayout,
 * sorts its children by id into a header line and a subject line, and then detaches them; the
 * tags, extra container and snippet lines are created in code.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.TextViewCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.AbstractMailsItemView.LineElement
import ru.pelraro.ui.fragments.view.AbstractMailsItemView.ViewLine

class MailItemBuilder(private val context: Context) {

    /**
     * Rows in the order the add calls were made; nothing removes them.
     */
    private val lines = mutableListOf<ViewLine>()

    private var avatarEnabled: Boolean = false
    private var snippetEnabled: Boolean = false

    /**
     * Children with other ids are ignored, and if an id appears twice the later child wins. All
     * twelve expected ids must be present, or the !! below throws NullPointerException.
     */
    private fun collectLines(root: ViewGroup): List<ViewLine> {
        val count = root.childCount

        var unread: View? = null
        var replied: View? = null
        var forwarded: View? = null
        var sender: View? = null
        var folder: View? = null
        var reminder: View? = null
        var transactionSender: View? = null
        var attachment: View? = null
        var important: View? = null
        var date: View? = null
        var flag: View? = null
        var subject: View? = null

        for (i in 0 until count) {
            val child = root.getChildAt(i)

            when (child.id) {
                R.id.unread -> unread = child
                R.id.reply -> replied = child
                R.id.forward -> forwarded = child
                R.id.sender -> sender = child
                R.id.folder -> folder = child
                R.id.reminder -> reminder = child
                R.id.transaction_icon -> transactionSender = child
                R.id.attach -> attachment = child
                R.id.important -> important = child
                R.id.date -> date = child
                R.id.flag -> flag = child
                R.id.subject -> subject = child
            }
        }

        // Elements follow the listed order. Only the sender element has result().resetPriority()
        // applied; the others stay as LineElement.of returns them.
        val line1 = listOf(
            unread,
            replied,
            forwarded,
            sender,
            folder,
            reminder,
            transactionSender,
            attachment,
            important,
            date,
            flag
        )
            .map { it!! }
            .map {
                LineElement.of(it).apply {
                    if (it.id == R.id.sender) {
                        result().resetPriority()
                    }
                }
            }
            .let { ViewLine.consistsOf(*it.toTypedArray()) }

        // The subject alone forms the second line.
        val line2 = listOf(subject!!).map { LineElement.of(it).result() }
            .let { ViewLine.consistsOf(*it.toTypedArray()) }

        return listOf(line1, line2)
    }

    /**
     * Both flags give SNIPPET_WITH_AVATAR; for example, withAvatar() alone gives AVATAR, and
     * neither flag gives SIMPLE.
     */
    private fun getMode(): CustomMailsItemView.Mode {
        return when {
            snippetEnabled && avatarEnabled -> CustomMailsItemView.Mode.SNIPPET_WITH_AVATAR
            snippetEnabled -> CustomMailsItemView.Mode.SNIPPET
            avatarEnabled -> CustomMailsItemView.Mode.AVATAR
            else -> CustomMailsItemView.Mode.SIMPLE
        }
    }

    /**
     * Inflating with attachToRoot true puts the layout's children into dst, where collectLines
     * reads them. removeAllViews then detaches them, because a view that still has a parent cannot
     * be added to another ViewGroup.
     */
    private fun inflateLines(): List<ViewLine> {
        val dst = FrameLayout(context)

        LayoutInflater.from(context)
            .inflate(R.layout.mail_list_item_internal, dst, true)

        val lines = collectLines(dst)

        dst.removeAllViews()

        return lines
    }

    private fun createTagsLine(): ViewLine {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the line spans the full width and takes
        // the height of its content.
        val params = ViewGroup.MarginLayoutParams(-1, -2)
            .apply {
                setMargins(0, 0, 0, 0)
            }

        return CustomTagsGroupView(context).apply {
            id = R.id.tags_group
            layoutParams = params
            isSingleLine = true
        }
            .let { LineElement.of(it).result() }
            .let { ViewLine.consistsOf(it) }
    }

    private fun createExtraContainerLine(): ViewLine {
        // getDimensionPixelOffset truncates the dimension, while the snippet line uses
        // getDimensionPixelSize, which rounds and returns at least 1px for a nonzero value.
        val topMargin = context.resources.getDimensionPixelOffset(R.dimen.mail_list_item_extra_container_margin_top)
        val params = ViewGroup.MarginLayoutParams(-1, -2)
            .apply {
                setMargins(0, topMargin, 0, 0)
            }

        return FrameLayout(context)
            .apply {
                id = R.id.extra_container
                layoutParams = params
            }
            .let { LineElement.of(it).result() }
            .let { ViewLine.consistsOf(it) }
    }

    private fun createSnippetLine(): ViewLine {
        val margin = context.resources.getDimensionPixelSize(R.dimen.mail_list_item_snippet_margin_top)

        val params = ViewGroup.MarginLayoutParams(-1, -2)
            .apply {
                setMargins(0, margin, 0, 0)
            }

        val spacing = context.resources.getDimension(
            R.dimen.mail_list_item_snippet_line_spacing_extra
        )

        // Two ellipsized lines with the spacing dimen, the same snippet styling that
        // MailAdBannerView.showRegularLayout restores.
        return SingleMeasureTextView(context).apply {
            id = R.id.snippet
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Medium)
            layoutParams = params
            ellipsize = TextUtils.TruncateAt.END
            setLineSpacing(spacing, 1f)
            setLines(2)
        }.let {
            LineElement.of(it).result()
        }.let {
            ViewLine.consistsOf(it)
        }
    }

    /**
     * Changes only the mode; no line is added.
     */
    fun withAvatar(): MailItemBuilder {
        avatarEnabled = true
        return this
    }

    fun addInflatedLines(): MailItemBuilder {
        lines += inflateLines()
        return this
    }

    fun addTagsLine(): MailItemBuilder {
        lines.add(createTagsLine())
        return this
    }

    fun addExtraContainerLine(): MailItemBuilder {
        lines.add(createExtraContainerLine())
        return this
    }

    /**
     * Calling this twice adds two snippet lines that share the snippet id.
     */
    fun addSnippetLine(): MailItemBuilder {
        snippetEnabled = true
        lines.add(createSnippetLine())
        return this
    }

    fun build(): CustomMailsItemView {
        return CustomMailsItemView(context, getMode(), lines)
    }
}
