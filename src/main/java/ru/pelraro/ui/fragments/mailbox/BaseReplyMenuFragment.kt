/*
 * Base for fragments that show a reply menu, as a floating action button or a bottom line chosen
 * by getMode. The host activity must implement ReplyMenuInterface. Cached views are cleared
 * whenever the fragment's view is destroyed.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.View
import ru.pelraro.ui.ReplyMenuPresenter
import ru.pelraro.utils.CastUtils

abstract class BaseReplyMenuFragment : AbstractAccessFragmentCore(), ReplyMenuPresenter.View {
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Resolved from the current activity on every access rather than stored.
     */
    protected val replyMenuInterface: ReplyMenuInterface
        get() = CastUtils.checkedCastTo(activity, ReplyMenuInterface::class.java)

    abstract fun getReplyMenuLayoutId(): Int

    abstract fun getMode(): Mode

    override fun onReplyMenuStateChanged() {}

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    enum class Mode {
        FLOATING_ACTION_BUTTON, BOTTOM_LINE
    }

    interface ReplyMenuInterface {
        val replyMenuView: View
        fun onReplyMenuHidden()
        fun onReplyAction()
        fun onForwardAction()
    }
}
