/*
 * Builds a bottom bar with forward, reply and reply-all buttons for the fast reply menu.
 * onCreateView inflates the layout, wraps each button row in a Button helper and creates the
 * animation action over the content view. The enabled and showReplyAll flags are kept in fields
 * and pushed to the views by onFastReplyDismissed. setEnabled, setShowReplyAll and onResume all
 * call it, and it skips the update while no view exists, so a value set earlier is applied at the
 * next resume. onFastReplyShown registers the animation action with the host activity's toolbar
 * animator, onStop removes it, and FastReplyListener hides the bar in edit state and shows it
 * again in carousel state.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewImpl

open class BottomLineReplyMenuFragment : FastReplyMenuFragment() {

    /**
     * Built in onCreateView together with contentView, so it always wraps the current view;
     * touching it earlier would throw on the uninitialized lateinit.
     */
    private lateinit var replyMenuAnimationAction: ReplyMenuAnimationAction

    /**
     * Root of the inflated layout. setMenuVisibility and FastReplyListener show or hide it, and
     * onFastReplyDismissed sets whether it is enabled.
     */
    private lateinit var contentView: View

    private lateinit var forwardButton: Button

    private lateinit var replyButton: Button

    private lateinit var replyAllButton: Button

    /**
     * Last value passed to setEnabled. It starts false, so the first onResume disables every
     * button until setEnabled(true) is called.
     */
    private var enabled = false
    /**
     * Reply-all is visible only when this flag and isReplyAllAllowed are both true. For example,
     * allowed true and showReplyAll false gives GONE.
     */
    private var showReplyAll = false

    /**
     * A single instance, so createStateListener hands out the same listener on every call.
     */
    private val fastReplyListener: FastReplyViewImpl.FastReplyStateListener = FastReplyListener()

    /**
     * True only while the fragment holds a view. It guards every view update, so flags set before
     * onCreateView are stored rather than written to lateinit views that are not yet initialized.
     */
    private val isViewCreated: Boolean
        get() = view != null

    override fun shouldShowReplyMenu(): Boolean {
        return true
    }

    override fun onReplyButtonsStateChanged(forwardEnable: Boolean, replyEnable: Boolean) {
    }

    override fun getMode() = Mode.BOTTOM_LINE

    /**
     * No layout id is given here, because the layout is inflated directly in onCreateView.
     */
    override fun getReplyMenuLayoutId() = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so it is not attached here, and the root's
        // layout_* attributes have no parent to apply to.
        contentView = inflater.inflate(R.layout.bottom_line_reply_menu_fragment, null)
        replyMenuAnimationAction = ReplyMenuAnimationAction(contentView)
        contentView.alpha = 0.96f
        bindButtons(contentView)
        return contentView
    }

    fun onViewCreated2(view: View) {
        //nothing
    }

    /**
     * Each row is found by its id and wrapped in Button, which looks up that row's text and icon
     * children.
     */
    private fun bindButtons(contentView: View) {
        forwardButton = Button(contentView.findViewById(R.id.forward)).apply {
            setText(R.string.mailbox_mailmessage_action_move_forvard)
            setIconRes(R.drawable.ic_bottom_action_forward)
            setOnClickListener(BottomLineForwardClickListener(this@BottomLineReplyMenuFragment))
        }
        replyButton = Button(contentView.findViewById(R.id.reply)).apply {
            setText(R.string.mailbox_reply_all_to_sender)
            setIconRes(R.drawable.ic_bottom_action_reply)
            setOnClickListener(BottomLineReplyClickListener(this@BottomLineReplyMenuFragment))
        }
        replyAllButton = Button(contentView.findViewById(R.id.reply_all)).apply {
            setText(R.string.mailbox_reply_all_to_all)
            setIconRes(R.drawable.ic_bottom_action_reply_all)
            setOnClickListener(BottomLineReplyAllClickListener(this@BottomLineReplyMenuFragment))
        }
    }

    override fun onResume() {
        super.onResume()
        // Dismissing and then showing reapplies the stored flags first, then registers again the
        // animation action that onStop removed.
        onFastReplyDismissed()
        onFastReplyShown()
    }

    override fun onFastReplyDismissed() {
        super.onFastReplyDismissed()
        if(isViewCreated) {
            // Visibility is decided before the enabled state, and all three buttons share the
            // single enabled flag.
            replyAllButton.setVisibility((isReplyAllAllowed && showReplyAll).toVisibility())
            contentView.isEnabled = enabled
            forwardButton.setEnabled(enabled)
            replyButton.setEnabled(enabled)
            replyAllButton.setEnabled(enabled)
        }
    }

    override fun onFastReplyDetached() {
        //nothing
    }

    override fun setShowReplyAll(showReplyAll: Boolean) {
        this.showReplyAll = showReplyAll
        // Applied at once if a view exists; otherwise it is kept for the next onResume.
        onFastReplyDismissed()
    }

    override fun createStateListener(): FastReplyViewImpl.FastReplyStateListener = fastReplyListener

    override fun onFastReplyShown() {
        super.onFastReplyShown()
        (activity as ToolbarAnimatorFactory).toolBarAnimator?.takeIf { isAdded && isViewCreated }?.
                addViewAction(replyMenuAnimationAction)
    }

    override fun onStop() {
        super.onStop()
        (activity as ToolbarAnimatorFactory).toolBarAnimator?.takeIf { isAdded && isViewCreated }?.
                removeViewAction(replyMenuAnimationAction)
    }

    override fun setEnabled(enable: Boolean) {
        super.setEnabled(enable)
        this.enabled = enable
        onFastReplyDismissed()
    }

    override fun setMenuVisibility(visible: Boolean) {
        // Before a view exists the whole call is ignored, super included, and nothing is stored to
        // replay later.
        if(isViewCreated) {
            super.setMenuVisibility(visible)
            contentView.visibility = visible.toVisibility()
        }
    }

    /**
     * Subclasses override this to limit reply-all. The base value allows it, so only showReplyAll
     * decides.
     */
    protected open val isReplyAllAllowed: Boolean
        get() = true

    /**
     * Hides the line of reply buttons while the fast reply is edited and shows it again with the
     * carousel of replies.
     */
    private inner class FastReplyListener : FastReplyViewImpl.FastReplyStateListener {
        /**
         * immediate is not used. Only the visibility changes.
         */
        override fun onCarouselState(immediate: Boolean) {
            if (isViewCreated) {
                contentView.visibility = View.VISIBLE
            }
        }

        override fun onEditState(immediate: Boolean) {
            if (isViewCreated) {
                contentView.visibility = View.GONE
            }
        }
    }

    /**
     * false maps to GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
     */
    private fun Boolean.toVisibility() =
            if (this) {
                View.VISIBLE
            } else {
                View.GONE
            }

    /**
     * Wraps one button row. The row must contain children with ids text and icon, otherwise
     * assigning the missing view to these non-null properties throws when the wrapper is built.
     */
    internal class Button(private val view: View) {
        private val text: TextView = view.findViewById(R.id.text)
        private val icon: ImageView = view.findViewById(R.id.icon)

        fun setText(@StringRes textIdRes: Int) {
            text.setText(textIdRes)
        }

        fun setIconRes(@DrawableRes iconResId: Int) {
            icon.setImageResource(iconResId)
        }

        fun setOnClickListener( listener: View.OnClickListener) {
            view.setOnClickListener(listener)
        }

        /**
         * Only the row's root view is enabled or disabled, not its text and icon children.
         */
        fun setEnabled(enabled: Boolean) {
            view.isEnabled = enabled
        }

        fun setVisibility(visibility: Int) {
            view.visibility = visibility
        }
    }


    companion object {
        /** Entry points of the Java click listener classes of the three buttons. */
        @JvmStatic
        fun forwardClicked(fragment: BottomLineReplyMenuFragment, view: View) = fragment.replyMenuInterface.onForwardAction()

        @JvmStatic
        fun replyClicked(fragment: BottomLineReplyMenuFragment, view: View) = fragment.replyMenuInterface.onReplyAction()

        @JvmStatic
        fun replyAllClicked(fragment: BottomLineReplyMenuFragment, view: View) = fragment.replyMenuInterface.onReplyMenuHidden()
    }

}
