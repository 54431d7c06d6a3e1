/*
 * Reply menu that offers reply-all based on the mail currently on screen. On attach it looks up
 * the hosting activity as a current-mail-view provider, and on detach it drops that reference so
 * the activity is not held after detach.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.ui.CurrentMailViewFragmentInterface
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils

@LogConfig(logTag = "ReplyMessageMenuFragment", logLevel = Level.D)
class ReplyMessageMenuFragment : ReplyMenuFragment() {

    private var currentMailView: CurrentMailViewFragmentInterface? = null

    /**
     * False when the activity lacks the interface, no mail is shown, or the mail has a single
     * recipient.
     */
    override fun isReplyAll(): Boolean = currentMailView?.currentMailView?.hasMultipleRecipients() ?: false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentMailView = CastUtils.safeCast(requireActivity(), CurrentMailViewFragmentInterface::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        currentMailView = null
    }
}
