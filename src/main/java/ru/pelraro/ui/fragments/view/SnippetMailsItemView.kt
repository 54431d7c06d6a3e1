package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.my.mail.R
import ru.pelraro.ui.fragments.view.AbstractMailsItemView.LineElement
import ru.pelraro.ui.fragments.view.AbstractMailsItemView.ViewLine

/**
 * Row of the mail list with a snippet, whose children take their roles by id (as the views of
 * mail_list_item_internal carry them): the check box or avatar in the start column, then the
 * lines: the sender with its icons and the date, the subject, the snippet, the extra container
 * (plates) and the tags, as MailItemBuilder stacks them. A line whose views are all missing or
 * gone takes no room.
 */
open class SnippetMailsItemView : AbstractMailsItemView {

    private val roleViews = mutableMapOf<Int, View>()
    private var checkView: View? = null
    private var avatarView: View? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The ids of the first line, from start to end; the sender is the line's result.
     */
    protected open val firstLineIds: List<Int>
        get() = FIRST_LINE_IDS

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        registerChild(child)
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        roleViews.values.remove(child)
        if (checkView === child) checkView = null
        if (avatarView === child) avatarView = null
    }

    override fun registerChild(child: View) {
        when (child.id) {
            R.id.checkbox -> checkView = child
            R.id.avatar_icon -> avatarView = child
            R.id.divider -> super.registerChild(child)
            View.NO_ID -> Unit
            else -> roleViews[child.id] = child
        }
    }

    override fun getCheckView(): View? = checkView

    override fun getAvatarView(): View? = avatarView

    private fun createLines(): List<ViewLine> {
        val lines = mutableListOf<ViewLine>()
        val first = firstLineIds.mapNotNull { id ->
            roleViews[id]?.let { view -> LineElement.of(view).apply { if (id == R.id.sender) result().resetPriority() } }
        }
        if (first.isNotEmpty()) {
            lines += ViewLine.consistsOf(*first.toTypedArray())
        }
        roleViews[R.id.subject]?.let { lines += ViewLine.consistsOf(LineElement.of(it).result()) }
        roleViews[R.id.snippet]?.let { lines += ViewLine.consistsOf(LineElement.of(it).result()) }
        roleViews[R.id.extra_container]?.let { lines += ViewLine.consistsOf(LineElement.of(it).result()) }
        roleViews[R.id.tags_group]?.let { lines += ViewLine.consistsOf(LineElement.of(it).result()) }
        return lines
    }

    private fun isShown(line: ViewLine): Boolean = line.elements.any { it.view.visibility != View.GONE }

    override fun getVisibleViews(): List<View> = createLines().filter { isShown(it) }.map { it.lineView }

    override fun layoutLines(parentLeft: Int, top: Int): Int {
        var bottom = top
        createLines().filter { isShown(it) }.forEach { line ->
            bottom = layoutViewLine(parentLeft, bottom, line)
        }
        return bottom
    }

    override fun measureLines(parentWidth: Int) {
        createLines().forEach { line ->
            measureViewLine(parentWidth, line)
        }
    }

    companion object {
        private val FIRST_LINE_IDS = listOf(
            R.id.unread,
            R.id.reply,
            R.id.forward,
            R.id.sender,
            R.id.folder,
            R.id.reminder,
            R.id.transaction_icon,
            R.id.attach,
            R.id.important,
            R.id.date,
            R.id.flag
        )
    }
}
