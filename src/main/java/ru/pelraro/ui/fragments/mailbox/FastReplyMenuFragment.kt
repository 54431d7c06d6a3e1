/*
 * Adds a fast reply panel to a reply menu fragment. Once the view exists, a FastReplyViewImpl is
 * set up from the host activity's SmartReplyInterface settings, unless the mode is NONE, and then
 * filled with the activity's header info as smart replies. Most lifecycle and proxy calls reach
 * the panel only while it reports itself initialized, through activeFastReplyView. setEnabled,
 * setReplyText, isInEditState and send call it without that check. Subclasses supply the state
 * listener the panel reports to.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewImpl
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy
import ru.pelraro.utils.CastUtils

abstract class FastReplyMenuFragment : BaseReplyMenuFragment(),
    FastReplyViewProxy {
    private val fastReplyView: FastReplyViewImpl = FastReplyViewImpl()

    /**
     * Null while the panel is not initialized, as when setupFastReply skipped initialize for mode
     * NONE; calls guarded by it then do nothing.
     */
    private val activeFastReplyView: FastReplyViewImpl?
        get() = if (fastReplyView.isInitialized()) fastReplyView else null

    /**
     * Read from the current activity on every access, so each use below sees the activity's
     * present flags and header info.
     */
    private val smartReplyActivity: SmartReplyInterface
        get() = CastUtils.checkedCastTo(activity, SmartReplyInterface::class.java)

    override fun clearViewCache() {
        viewCache.clear()
    }

    protected abstract fun createStateListener(): FastReplyViewImpl.FastReplyStateListener

    /**
     * savedInstanceState is never null here, because onViewCreated passes Bundle.EMPTY when
     * nothing was saved.
     */
    private fun setupFastReply(view: View, savedInstanceState: Bundle) {
        val fastReplyMode = smartReplyActivity.fastReplyMode
        if (fastReplyMode != FastReplyMode.NONE) {
            // The activity must also implement ToolbarAnimatorFactory, or this cast throws
            // ClassCastException. The boolean after the mode is true only when getMode() is
            // FLOATING_ACTION_BUTTON.
            fastReplyView.initialize(savedInstanceState,
                view.findViewById<ViewGroup>(R.id.fast_reply),
                requireContext(),
                (activity as ToolbarAnimatorFactory),
                createStateListener(),
                fastReplyMode,
                getMode() == Mode.FLOATING_ACTION_BUTTON,
                smartReplyActivity.isSmartReplyEnabled,
                presenterFactory)
            // Runs right after initialize, so the panel starts with the activity's current header
            // info.
            showSmartReplies()
        }
    }

    override fun setEnabled(enable: Boolean) {
        fastReplyView.setEnabled(enable)
    }

    override fun setReplyText(reply: String) {
        fastReplyView.setReplyText(reply)
    }

    /**
     * Returns without change when the activity has no header info. The thread id is passed only
     * while the activity reports smart replies as shown; otherwise it is null.
     */
    private fun showSmartReplies() {
        activeFastReplyView?.let {
            val allSmartRepliesData = smartReplyActivity.headerInfo ?: return
            val threadId = allSmartRepliesData.threadId
            it.setHeaderInfo(allSmartRepliesData,
                if (smartReplyActivity.isSmartReplyShown) threadId else null,
                SmartReplyActionDelegate(this, allSmartRepliesData),
                smartReplyActivity.isFastReplyAvailable,
                smartReplyActivity.deepFastReply)
        }
    }

    /**
     * Takes the same inputs as showSmartReplies but calls bindHeader on the already set-up panel;
     * reached through updateSmartReplies and hide.
     */
    private fun refreshSmartReplies() {
        activeFastReplyView?.let {
            val allSmartRepliesData = smartReplyActivity.headerInfo ?: return
            val threadId = allSmartRepliesData.threadId
            it.bindHeader(allSmartRepliesData,
                if (smartReplyActivity.isSmartReplyShown) threadId else null,
                SmartReplyActionDelegate(this, allSmartRepliesData),
                smartReplyActivity.isFastReplyAvailable,
                smartReplyActivity.deepFastReply)
        }
    }

    override fun onFastReplyShown() {
        activeFastReplyView?.onFastReplyShown()
    }

    override fun onFastReplyDetached() {
        activeFastReplyView?.onFastReplyDetached()
    }

    override fun isInEditState(): Boolean =
        fastReplyView.isEditState()

    override fun onFastReplyDismissed() {
        activeFastReplyView?.onFastReplyDismissed()
    }

    override fun onStop() {
        super.onStop()
        // Passes a back action to the panel each time the fragment stops, if the panel is
        // initialized.
        activeFastReplyView?.handleBack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // viewCache is cleared only after the base class has torn down the view.
        clearViewCache()
    }

    override fun setMenuVisibility(visible: Boolean) {
        activeFastReplyView?.setMenuVisibility(visible)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        activeFastReplyView?.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFastReply(view, savedInstanceState ?: Bundle.EMPTY)
    }

    override fun updateSmartReplies() {
        refreshSmartReplies()
    }

    /**
     * In this class, hide refreshes the smart replies and hides nothing itself.
     */
    override fun hide() {
        updateSmartReplies()
    }

    override fun send() {
        fastReplyView.send()
    }
}
