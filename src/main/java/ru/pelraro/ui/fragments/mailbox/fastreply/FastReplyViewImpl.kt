/*
 * Runs the fast-reply panel of a read-mail screen, which holds a carousel of smart replies and an
 * edit field, and switches between them with animations tied to the toolbar animator. initialize
 * must run before anything else: it restores the saved state, reads the configuration, builds both
 * views and creates the presenter. Binding a header picks a state and may ask the presenter to
 * load replies; onRepliesLoaded then shows the carousel, toggles out of edit or collapses the
 * toolbar. The CarouselState, EditState and HiddenState objects hold each state's visibility,
 * activation and toolbar hooks, and the state's name goes through a Bundle on save and restore.
 * currentMailMessageId is shared by binding and loading and drops results for any other message.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.MarusiaConfig.MarusiaReadBubbleConfig
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.ReplyMenuPresenter
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.mailbox.ReplyMenuAnimationAction
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.tutorial.addAnimatorListener
import ru.pelraro.ui.fragments.view.TransparencyLayerTypeProperty
import ru.pelraro.utils.Locator

class FastReplyViewImpl : FastReplyView, ReplyMenuPresenter.View, FastReplyPresenter.SmartReplyLoadedListener {

    /**
     * Set only at the end of initialize; until then updateMenuVisibility does nothing, so it never
     * reaches the lateinit views early.
     */
    private var initialized = false
    /**
     * Stored by setEnabled and read by updateMenuVisibility; while false, every panel is made
     * invisible.
     */
    private var enabled = false
    private lateinit var config: FastReplyConfig
    private lateinit var container: View
    private lateinit var analytic: FastReplyAnalytic
    private lateinit var carouselAnimation: ReplyMenuAnimationAction
    /**
     * Status bar height from initialize, given as the offset to every show and hide animator.
     */
    private var animationOffset: Int = 0
    /**
     * True when the init Bundle came from saveState. While true, header binding and the first
     * reply load keep the typed input and do not leave the edit field; onRepliesLoaded resets it.
     */
    private var restored = false
    /**
     * Current panel state. restoreState sets it first, and it is replaced on each switch.
     */
    private lateinit var state: FastReplyViewImpl.State
    private lateinit var editFieldAnimation: ReplyMenuAnimationAction
    private lateinit var toolbarAnimatorFactory: ToolbarAnimatorFactory

    /**
     * Created lazily by getBackgroundAnimator, started when a load for a new message begins and
     * reversed when its replies arrive.
     */
    private var backgroundAnimator: ValueAnimator? = null

    private lateinit var presenter: FastReplyPresenter
    private lateinit var marusiaReadConfig: Configuration.MarusiaConfig.MarusiaReadBubbleConfig
    private lateinit var smartReplyDelegate: SmartReplyActionDelegate<*>
    private lateinit var stateListener: FastReplyStateListener
    private lateinit var carouselView: CarouselView
    private lateinit var fastEditReplyView: FastEditReplyView
    /**
     * Default only until initialize stores the caller's mode.
     */
    private var mode: FastReplyMode = FastReplyMode.BOTH

    /**
     * Id of the last bound message, null before the first bind. A reply load whose id differs is
     * ignored.
     */
    private var currentMailMessageId: String? = null

    fun initialize(
        initStateBundle: Bundle,
        container: ViewGroup,
        context: Context,
        factory: ToolbarAnimatorFactory,
        fastReplyStateListener: FastReplyStateListener,
        workMode: FastReplyMode,
        withFab: Boolean,
        inReadMail: Boolean,
        presenterFactory: PresenterFactory
    ) {
        // mode must be set before restoreState, which makes edit the default state only for
        // EDIT_ONLY_CONST.
        this.mode = workMode
        this.container = container
        container.fitsSystemWindows = false
        restoreState(initStateBundle)
        // saveState always writes true here, so this is true only for a Bundle that it produced.
        restored = initStateBundle.getBoolean(EXTRA_IS_RESTORED, false)
        val configuration = Locator.from(context).locate(ConfigurationRepository::class.java).configuration
        config = configuration.fastReplyConfig
        // Resolved before initCarousel, which reads it to decide whether to show the bubble.
        marusiaReadConfig = resolveMarusiaReadConfig(configuration, context)
        toolbarAnimatorFactory = factory
        this.stateListener = fastReplyStateListener
        animationOffset = BaseSettingsActivity.getStatusBarHeight(context)
        analytic = FastReplyAnalyticImpl(context, false, false, inReadMail)
        // Both views need container, config, analytic and mode already set, so these calls must
        // stay after the lines above.
        initCarousel(withFab)
        initEdit()
        // The presenter is created last and receives this object, which also implements its
        // replies-loaded listener.
        presenter = presenterFactory.createFastReplyPresenter(this)
        initialized = true
    }

    private fun resolveMarusiaReadConfig(
        config: Configuration,
        context: Context
    ): Configuration.MarusiaConfig.MarusiaReadBubbleConfig {
        // Once the initial sync is done the bubble is forced to NEVER; before that the configured
        // value applies.
        return if (CommonDataManager.getInstance(context).isInitialSyncDone) {
            MarusiaReadBubbleConfig.NEVER
        } else {
            config.marusiaConfig.bubbleConfig
        }
    }

    override fun setEnabled(enable: Boolean) {
        // Only stores the flag; it takes effect on the next updateMenuVisibility.
        enabled = enable
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    fun setHeaderInfo(
        headerInfo: HeaderInfo,
        threadId: String?,
        delegate: SmartReplyActionDelegate<*>,
        isSmartReplyAvailable: Boolean,
        deepFastReply: DeepFastReply?
    ) {
        // Same body as bindHeader: the delegate and replies are updated first, then the id is
        // stored.
        showHeaderReply(headerInfo, threadId, delegate, isSmartReplyAvailable, deepFastReply)
        currentMailMessageId = headerInfo.mailMessageId
    }

    fun bindHeader(
        headerInfo: HeaderInfo,
        threadId: String?,
        delegate: SmartReplyActionDelegate<*>,
        isSmartReplyAvailable: Boolean,
        deepFastReply: DeepFastReply?
    ) {
        showHeaderReply(headerInfo, threadId, delegate, isSmartReplyAvailable, deepFastReply)
        // This is assigned after showHeaderReply, so the check inside it still compares against
        // the previously bound message. setHeaderInfo updates this id in the same way.
        currentMailMessageId = headerInfo.mailMessageId
    }

    private fun showHeaderReply(
        headerInfo: HeaderInfo,
        threadId: String?,
        smartReplyActionDelegate: SmartReplyActionDelegate<*>,
        isSmartReplyAvailable: Boolean,
        deepFastReply: DeepFastReply?
    ) {
        // The delegate is replaced on every bind, even when the same message is bound again.
        smartReplyDelegate = smartReplyActionDelegate
        carouselView.smartReplyActionDelegate = smartReplyDelegate
        // Replies are cleared when smart replies are unavailable, when the message differs from
        // the last bound one, or when this message has a deep reply. The first bind counts as a
        // new message, because the stored id is still null.
        if (!isSmartReplyAvailable || currentMailMessageId != headerInfo.mailMessageId ||
            deepFastReply?.mailMessageId == headerInfo.mailMessageId
        ) {
            carouselView.clearReplies()
        }

        // Deep reply branch: the carousel shows a single reply whose text is built from the brand
        // name, and the presenter is reset rather than loading.
        if (deepFastReply != null && headerInfo.mailMessageId == deepFastReply.mailMessageId) {
            val text =
                container.context.getString(R.string.deep_fast_reply_vk_chat, deepFastReply.deeplinkReply.brandName)
            val fastReply = FastReply(text, deepFastReply)
            // Only the state object is swapped here and nothing animates; the panels follow on the
            // next setMenuVisibility.
            state = CarouselState()

            carouselView.showDeepReply(fastReply)
            presenter.reset()
        } else {
            if (isSmartReplyAvailable) {
                // Example: if A is bound and then B, with smart replies and no deep reply, the
                // fade starts, a load for B begins and the state is left as it was. Binding A
                // again skips the load and selects the carousel.
                if (currentMailMessageId != headerInfo.mailMessageId) {
                    getBackgroundAnimator()?.start()

                    fastEditReplyView.smartReplyActionDelegate = smartReplyDelegate
                    val container =
                        ReplyContainer(headerInfo.mailMessageId, headerInfo.to, headerInfo.cc)
                    presenter.load(container, threadId)
                    fastEditReplyView.updateHint(headerInfo)
                } else {
                    state = CarouselState()
                }
            } else {
                // With ALWAYS the carousel state is kept even though no smart replies can come.
                if (marusiaReadConfig == MarusiaReadBubbleConfig.ALWAYS) {
                    state = CarouselState()
                } else {
                    state = HiddenState()
                }

                // A restored panel keeps what the user had typed.
                if (!restored) {
                    clearInput()
                }

                presenter.reset()
            }
        }
    }

    /**
     * Animated switch to the carousel: the carousel animates in while the edit field animates out.
     * The listener gets false here, while CarouselState.activate passes true.
     */
    private fun showCarousel() {
        val animatorSet = AnimatorSet()
        stateListener.onCarouselState(false)
        carouselView.trackMessageClicked(currentMailMessageId)
        animatorSet.playTogether(
            carouselAnimation.showAnimator(animationOffset).ApplyShowActions(carouselView.carouselView),
            editFieldAnimation.hideAnimator(animationOffset).ApplyHideActions(fastEditReplyView.editView)
        )
        // The toolbar then collapses the carousel instead of the edit field.
        toolbarAnimatorFactory.toolBarAnimator?.let {
            it.removeViewAction(editFieldAnimation)
            it.addViewAction(carouselAnimation)
        }
        animatorSet.start()
        state = CarouselState()
    }

    /**
     * Does not change state; switchToEdit sets EditState after calling this.
     */
    private fun showEdit() {
        val animatorSet = AnimatorSet()
        stateListener.onEditState(false)
        // Focus is requested only when the show animation ends, once the field is visible and
        // clickable.
        val editAnimator = editFieldAnimation.showAnimator(animationOffset)
            .ApplyShowActions(fastEditReplyView.editView)
            .ApplyEndAction {
                fastEditReplyView.focusInput()
            }
        val carouselAnimator =
            carouselAnimation.hideAnimator(animationOffset).ApplyHideActions(carouselView.carouselView)
        carouselView.trackMessageViewed(currentMailMessageId)
        animatorSet.playTogether(editAnimator, carouselAnimator)
        // Mirror of showCarousel: the toolbar now drives the edit field's action.
        toolbarAnimatorFactory.toolBarAnimator?.let {
            it.removeViewAction(carouselAnimation)
            it.addViewAction(editFieldAnimation)
        }
        animatorSet.start()
    }

    override fun removeEditFieldAnimation() {
        toolbarAnimatorFactory.toolBarAnimator?.removeViewAction(editFieldAnimation)
    }

    override fun addEditFieldAnimation() {
        toolbarAnimatorFactory.toolBarAnimator?.addViewAction(editFieldAnimation)
    }

    override fun switchToEdit() {
        // state is assigned only after showEdit has started its animations.
        analytic.onToggleToEdit()
        showEdit()
        state = EditState()
    }

    override fun setMenuView(view: View) {
        /* stub */
    }

    override fun collapseToolbar() {
        // Delegates to the state; in HiddenState this does nothing.
        state.collapseToolbar()
    }

    override fun updateMenuVisibility() {
        if (initialized) {
            // Every view is hidden while disabled. Otherwise ALWAYS shows the view, and without
            // it the view is shown only when the carousel has replies or the mode is
            // EDIT_ONLY_CONST.
            val showMenu = if (enabled) {
                (marusiaReadConfig == MarusiaReadBubbleConfig.ALWAYS) ||
                    (carouselView.hasReplies || mode == FastReplyMode.EDIT_ONLY_CONST)
            } else {
                false
            }
            // setMenuVisibility also re-activates the current state, so each call re-runs its
            // listener callback and tracking.
            setMenuVisibility(showMenu)
        }
    }

    override fun setMenuVisibility(visible: Boolean) {
        // activate runs before the visibility is set. HiddenState ignores setVisibility, so asking
        // to show in HiddenState leaves both panels hidden.
        state.activate()
        state.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
    }

    override fun setActionsEnabled(forwardEnable: Boolean, replyEnable: Boolean) {
        /* stub */
    }

    override fun resetMenu() {
        /* stub */
    }

    override fun hideMenu() {
        /* stub */
    }

    override fun onMenuVisibilityChanged(show: Boolean) {
        // The show argument is ignored; visibility is recomputed from the current flags.
        updateMenuVisibility()
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun onRepliesLoaded(msgId: String, msgSmartReplyInfo: SmartReplyInfo, sender: String) {
        // Drops results for a message that is no longer bound, such as a load that finishes after
        // the user moved on.
        if (currentMailMessageId != msgId) return
        // Captured before restored is reset below, so the whole method sees the value from before
        // this call.
        val wasRestored = restored
        if (!wasRestored) {
            clearInput()
        }
        when {
            state is HiddenState && (mode == FastReplyMode.BOTH || mode == FastReplyMode.CAROUSEL_ONLY) -> showCarousel()
            // Example: in EditState with mode BOTH and not restored, toggleMode swaps to the
            // carousel. After a restore, the edit field stays open with its input.
            state is EditState && mode != FastReplyMode.EDIT_ONLY_CONST && !wasRestored -> toggleMode()
            state is CarouselState && (mode == FastReplyMode.BOTH || mode == FastReplyMode.CAROUSEL_ONLY) -> {
                state.collapseToolbar()
            }
        }
        // Only the first load after a restore is treated as restored.
        restored = false
        // Runs the background fade started in showHeaderReply backward.
        getBackgroundAnimator()?.reverse()
        smartReplyDelegate.updateSmartReplyParams(msgSmartReplyInfo.isStage, msgSmartReplyInfo.isDefault)
        analytic.updateFlags(msgSmartReplyInfo.isStage, msgSmartReplyInfo.isDefault)
        smartReplyDelegate.setProfile(sender)
        // Replies are set before updateMenuVisibility because it reads hasReplies.
        carouselView.setSmartReplies(msgSmartReplyInfo)
        updateMenuVisibility()
    }

    private fun initCarousel(withFab: Boolean) {
        // The bubble is shown unless the config is NEVER, and the input unless the mode is
        // CAROUSEL_ONLY.
        val showMarusia = marusiaReadConfig != MarusiaReadBubbleConfig.NEVER
        val showInput = mode != FastReplyMode.CAROUSEL_ONLY
        carouselView =
            CarouselView(this, analytic, showMarusia, showInput, withFab, config)
        val view = carouselView.initView(container)
        carouselAnimation = ReplyMenuAnimationAction(view)
    }

    private fun initEdit() {
        // The lambda reads state and mode when it runs, not when it is created, so it leaves the
        // edit field only if the field is open then.
        val onFinishedInteraction = {
            if (state is EditState && mode != FastReplyMode.EDIT_ONLY_CONST) {
                toggleMode()
            }
        }
        fastEditReplyView = FastEditReplyView(this, analytic, config, onFinishedInteraction)
        editFieldAnimation = ReplyMenuAnimationAction(fastEditReplyView.createView(container))
    }

    /**
     * Used when mode is not BOTH: only the edit field animates out, nothing replaces it, and the
     * state becomes HiddenState.
     */
    private fun hideEditField() {
        val animatorSet = AnimatorSet()
        stateListener.onCarouselState(false)
        carouselView.trackMessageClicked(currentMailMessageId)
        animatorSet.playTogether(
            editFieldAnimation.hideAnimator(animationOffset).ApplyHideActions(fastEditReplyView.editView)
        )
        toolbarAnimatorFactory.toolBarAnimator?.removeViewAction(editFieldAnimation)
        animatorSet.start()
        state = HiddenState()
    }

    override fun isEditState(): Boolean = state is EditState

    override fun insertReply(reply: String) {
        fastEditReplyView.insertReply(reply)
    }

    override fun clearInput() {
        fastEditReplyView.clearInput()
    }

    private fun toggleMode() {
        // Every caller here first checks for EditState and a mode other than EDIT_ONLY_CONST. BOTH
        // swaps to the carousel; any other mode just closes the field.
        if (mode == FastReplyMode.BOTH) {
            analytic.onToggleToCarousel()
            showCarousel()
        } else {
            analytic.onCloseEdit()
            hideEditField()
        }
    }

    /**
     * Each state attaches only its own animation action to the toolbar, and removes only that
     * action when restoring.
     */
    inner class CarouselState : State(STATE_CAROUSEL) {
        override fun restoreToolbar() {
            toolbarAnimatorFactory.toolBarAnimator?.removeViewAction(carouselAnimation)
        }

        override fun setVisibility(visibility: Int) {
            carouselView.carouselView.visibility = visibility
        }

        override fun collapseToolbar() {
            toolbarAnimatorFactory.toolBarAnimator?.addViewAction(carouselAnimation)
        }

        /**
         * Switches at once through show and hide, without an animator, unlike showCarousel.
         */
        override fun activate() {
            stateListener.onCarouselState(true)
            carouselView.trackMessageClicked(currentMailMessageId)
            carouselAnimation.show()
            editFieldAnimation.hide()
        }
    }

    inner class EditState : State(STATE_EDIT) {
        override fun restoreToolbar() {
            toolbarAnimatorFactory.toolBarAnimator?.removeViewAction(editFieldAnimation)
        }

        override fun setVisibility(visibility: Int) {
            fastEditReplyView.editView.visibility = visibility
        }

        override fun collapseToolbar() {
            toolbarAnimatorFactory.toolBarAnimator?.addViewAction(editFieldAnimation)
        }

        override fun activate() {
            stateListener.onEditState(true)
            editFieldAnimation.show()
            carouselAnimation.hide()
        }
    }

    /**
     * No panel is on screen, so the toolbar and visibility hooks have nothing to act on. activate
     * hides both panels.
     */
    inner class HiddenState : State(STATE_HIDDEN) {
        override fun restoreToolbar() {
            // Nothing
        }

        override fun setVisibility(visibility: Int) {
            // Nothing
        }

        override fun collapseToolbar() {
            // Nothing
        }

        override fun activate() {
            carouselView.trackMessageViewed(currentMailMessageId)
            carouselAnimation.hide()
            editFieldAnimation.hide()
        }
    }

    private fun restoreState(initState: Bundle) {
        // The local var shadows the state field. Example: an empty Bundle in BOTH gives
        // HiddenState; a saved carousel gives CarouselState; any unknown string falls back to
        // HiddenState.
        var state = when (mode) {
            FastReplyMode.EDIT_ONLY_CONST -> STATE_EDIT
            else -> STATE_HIDDEN
        }
        state = initState.getSerializable(EXTRA_FAST_REPLY_STATE) as? String ?: state
        this.state = when (state) {
            STATE_EDIT -> EditState()
            STATE_CAROUSEL -> CarouselState()
            else -> HiddenState()
        }
    }

    /**
     * The reply menu is on screen: the visible panel collapses with the toolbar from now on.
     */
    fun onFastReplyShown() {
        state.collapseToolbar()
    }

    /**
     * The reply menu's state changed: the panel is shown or hidden again as the state says.
     */
    fun onFastReplyDismissed() {
        updateMenuVisibility()
    }

    /**
     * The reply menu left the screen: the panel no longer moves with the toolbar.
     */
    fun onFastReplyDetached() {
        // Removes only the current state's action; the other was already removed when the states
        // swapped.
        state.restoreToolbar()
    }

    /**
     * Puts a reply (a smart reply the user picked) into the edit field, opening it first.
     */
    fun setReplyText(reply: String) {
        if (state !is EditState) {
            switchToEdit()
        }
        insertReply(reply)
    }

    /**
     * Sends what the edit field holds, as its send button does.
     */
    fun send() {
        // Read before onReplySent, which clears the field.
        val replyText = fastEditReplyView.editReplyField.text.toString()
        onReplySent()
        smartReplyDelegate.sendSmartReplyEmail(replyText)
    }

    /**
     * After a reply went out the field is emptied and, unless the mode keeps it open, the edit
     * field gives way to the carousel (or hides).
     */
    override fun onReplySent() {
        clearInput()
        if (state is EditState && mode != FastReplyMode.EDIT_ONLY_CONST) {
            toggleMode()
        }
    }

    fun handleBack() {
        // Same as onFastReplyDetached: it only detaches the state's action from the toolbar and
        // neither changes the state nor hides anything.
        state.restoreToolbar()
    }

    fun saveState(bundle: Bundle) {
        // State name and the restored flag are the two keys that initialize reads back.
        bundle.putString(EXTRA_FAST_REPLY_STATE, this.state.name)
        bundle.putBoolean(EXTRA_IS_RESTORED, true)
    }

    /**
     * name is the string saved by saveState and matched by restoreState.
     */
    abstract class State(val name: String) {
        abstract fun activate()

        abstract fun setVisibility(visibility: Int)

        abstract fun collapseToolbar()

        abstract fun restoreToolbar()
    }

    /**
     * immediate is true when a state is activated directly and false when a switch is animated.
     */
    interface FastReplyStateListener {
        fun onCarouselState(immediate: Boolean)

        fun onEditState(immediate: Boolean)
    }

    companion object {
        private const val EXTRA_FAST_REPLY_STATE = "extra_fast_reply_state"
        private const val EXTRA_IS_RESTORED = "extra_is_restored"

        private const val STATE_HIDDEN = "hidden"
        private const val STATE_EDIT = "edit"
        private const val STATE_CAROUSEL = "carousel"

        /**
         * Animates the view through TransparencyLayerTypeProperty from 1 to the resource
         * percentage divided by 100, linear over 100 ms. A resource value of 40 would end at 0.4.
         */
        private fun createTransparencyAnimator(view: View): ObjectAnimator {
            val transparencyPercent = view.context.resources.getInteger(R.integer.fast_reply_background_transparency_percent)

            val transparencyAnimator = ObjectAnimator.ofFloat(
                view,
                TransparencyLayerTypeProperty(),
                1f, transparencyPercent / 100f
            )

            transparencyAnimator.interpolator = LinearInterpolator()
            transparencyAnimator.duration = 100
            return transparencyAnimator
        }

        /**
         * Returns the same animator so the start and end actions can be chained.
         */
        private fun Animator.ApplyEndAction(action: (animator: Animator) -> Unit): Animator {
            this.addAnimatorListener(doOnAnimationEnd = action)
            return this
        }

        private fun Animator.ApplyStartAction(action: (animator: Animator) -> Unit): Animator {
            this.addAnimatorListener(doOnAnimationStart = action)
            return this
        }

        /**
         * The view stops taking clicks as soon as the animation starts and becomes INVISIBLE once
         * it ends.
         */
        private fun Animator.ApplyHideActions(everyAnimationView: View): Animator {
            return this
                .ApplyStartAction { everyAnimationView.isClickable = false }
                .ApplyEndAction { everyAnimationView.visibility = View.INVISIBLE }
        }

        /**
         * The view is made VISIBLE but not clickable at the start and takes clicks only after the
         * animation ends.
         */
        private fun Animator.ApplyShowActions(everyAnimationView: View): Animator {
            return this
                .ApplyStartAction {
                    everyAnimationView.visibility = View.VISIBLE
                    everyAnimationView.isClickable = false
                }
                .ApplyEndAction { everyAnimationView.isClickable = true }
        }
    }

    private fun getBackgroundAnimator(): ValueAnimator? {
        // Built once on the container and reused, so the start in showHeaderReply and the reverse
        // in onRepliesLoaded act on the same animator.
        if (backgroundAnimator == null) {
            backgroundAnimator = createTransparencyAnimator(container)
        }
        return backgroundAnimator
    }
}
