/*
 * A bottom reply menu for one message that offers reply-all only when the mail view currently
 * shown by the host activity has more than one recipient. The activity reference is taken in
 * onAttach and dropped in onDetach.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.ui.CurrentMailViewFragmentInterface
import ru.pelraro.utils.CastUtils

class BottomLineReplyMessageMenuFragment : BottomLineReplyMenuFragment() {

    /**
     * Null while detached, so reply-all is not allowed then.
     */
    private var mailViewInterface: CurrentMailViewFragmentInterface? = null

    private val mailViewFragment: MailViewFragment?
        get() = mailViewInterface?.currentMailView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mailViewInterface = CastUtils.checkedCastTo(requireActivity(), CurrentMailViewFragmentInterface::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        mailViewInterface = null
    }

    override val isReplyAllAllowed: Boolean
        get() = mailViewFragment?.hasMultipleRecipients() ?: false

}
