/*
 * Builds a floating reply menu with a main button and mini reply and forward items, and keeps its
 * content, visibility and alpha in step with fast-reply and menu events. onCreateView inflates the
 * layout and wires the buttons into the FloatingActionsMenu, with this fragment as its update
 * listener. Expand and collapse callbacks run FadeAnimation and swap the state objects, and their
 * end callbacks call onFastReplyDismissed to refresh the buttons. FloatingMenuAction slides the
 * menu on Y; it is registered with the activity's toolbar animator in onFastReplyShown and removed
 * in onStop. Flags from setActionsEnabled, setMenuVisible and setEnabled take effect only at the
 * next onFastReplyDismissed.
 */
package ru.pelraro.ui.fragments.mailbox

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.getbase.floatingactionbutton.FloatActionMenuItem
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.my.mail.R
import kotlin.math.abs
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewImpl
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import ru.pelraro.ui.fragments.tutorial.doOnStart
import ru.pelraro.ui.fragments.view.TransparencyLayerTypeProperty
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.uikit.utils.TypeFaceUtil
import ru.pelraro.uikit.view.Fonts
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ReplyMenuFragment", logLevel = Level.D)
open class ReplyMenuFragment : FastReplyMenuFragment(),
	FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

	companion object {
		private val log = Log.getLog(ReplyMenuFragment::class.java)
	}

	private var rootLayout: RelativeLayout? = null
	private var floatingMenu: FloatingActionsMenu? = null
	private var mainButton: MainActionButton? = null
	private var forwardItem: FloatActionMenuItem? = null
	private var replyItem: FloatActionMenuItem? = null

	/**
	 * Lazily built on each read while null, so after onStop clears it the next access creates a
	 * fresh action for onFastReplyShown to register.
	 */
	private var menuAction: FloatingMenuAction? = null
		get() {
			if (field == null) {
				field = FloatingMenuAction(resources)
			}
			return field
		}

	private val floatingView: View
		get() = replyMenuInterface.replyMenuView

	private val fadeAnimation = FadeAnimation()

	private var menuVisible: Boolean = true

	/**
	 * Only stored here; onFastReplyDismissed turns these into item and main button alpha.
	 */
	private var forwardEnabled = true
	private var replyEnabled = true

	/**
	 * Carousel state shows the menu and edit state hides it. Non-immediate changes slide over 200
	 * ms: visibility is set at the start of an expand so the menu is seen while sliding in, and at
	 * the end of a collapse so it stays visible while sliding out.
	 */
	private val fastReplyListener = object : FastReplyViewImpl.FastReplyStateListener {
		override fun onCarouselState(immediate: Boolean) {
			if (immediate) {
				floatingMenu?.visibility = View.VISIBLE
			} else {
				menuAction?.createExpandAnimator(200)?.apply {
					doOnStart { floatingMenu?.visibility = View.VISIBLE }
					start()
				}
			}
		}

		override fun onEditState(immediate: Boolean) {
			if (immediate) {
				floatingMenu?.visibility = View.GONE
			} else {
				menuAction?.createCollapseAnimator(200)?.apply {
					doOnEnd { floatingMenu?.visibility = View.GONE }
					start()
				}
			}
		}
	}

	/**
	 * Dim value for disabled actions, for example forwardEnabled false gives the forward item
	 * alpha 0.48.
	 */
	private fun alphaFor(enable: Boolean) = if (enable) 1f else 0.48f

	/**
	 * Both animators are built lazily, and their targets are reassigned before every run because
	 * the floating view comes from replyMenuInterface and the fast-reply view is looked up again
	 * each time.
	 */
	private inner class FadeAnimation {
		private var fastReplyAnimator: ObjectAnimator? = null
			get() {
				if (field == null) {
					field = createFadeAnimator(fastReplyView)
				}
				return field
			}

		/**
		 * Needs onCreateView to have run and the layout to hold R.id.fast_reply, otherwise this
		 * throws.
		 */
		private val fastReplyView: View
			get() = rootLayout?.findViewById<View>(R.id.fast_reply)!!

		private var floatingAnimator: ObjectAnimator? = null
			get() {
				if (field == null) {
					field = createFadeAnimator(floatingView)
				}
				return field
			}

		fun startAnimations() {
			floatingAnimator?.target = floatingView
			fastReplyAnimator?.target = fastReplyView
			floatingAnimator?.start()
			fastReplyAnimator?.start()
		}

		/**
		 * Plays both fades backwards, from the dimmed value back to fully opaque.
		 */
		fun reverseAnimations() {
			floatingAnimator?.target = floatingView
			fastReplyAnimator?.target = fastReplyView
			floatingAnimator?.reverse()
			fastReplyAnimator?.reverse()
		}

		/**
		 * Fades linearly over 100 ms from 1 to the resource percentage divided by 100, so a value
		 * of 60 ends at 0.6.
		 */
		private fun createFadeAnimator(view: View): ObjectAnimator {
			val alpha = view.context.resources
				.getInteger(R.integer.fab_background_transparency_percent)
				.toFloat()
			return ObjectAnimator.ofFloat(
				view,
				TransparencyLayerTypeProperty(),
				1f,
				alpha / 100
			).apply {
				interpolator = LinearInterpolator()
				duration = 100.toLong()
			}
		}
	}

	/**
	 * Y travel runs between startY 0 and targetY, with distance as their absolute gap. For
	 * example, margin 16, main button height 56 and root translationY 0 give targetY 72 and
	 * distance 72. Expand passes startY and collapse passes targetY to
	 * ToolBarAnimator.getYAnimation.
	 */
	@LogConfig(logTag = "FloatingMenuAction", logLevel = Level.D)
	inner class FloatingMenuAction(resources: Resources) : ToolBarAnimator.ViewAction {

		private val margin = resources.getDimensionPixelSize(R.dimen.reply_menu_margin)
		private val startY = 0f

		private val distance get() = abs(targetY - startY)

		/**
		 * Reads mainButton and rootLayout with !!, so it is only valid after onCreateView.
		 */
		private val targetY: Float
			get() = margin.toFloat() + mainButton!!.height - rootLayout!!.translationY

		override fun createExpandAnimator(fullDuration: Int): Animator {
			return ToolBarAnimator.getYAnimation(floatingMenu!!, startY, distance, fullDuration.toFloat())
		}

		override fun createCollapseAnimator(fullDuration: Int): Animator {
			// Folds the open items before the slide animation is built.
			floatingMenu!!.collapse()
			return ToolBarAnimator.getYAnimation(floatingMenu!!, targetY, distance, fullDuration.toFloat())
		}
	}

	/**
	 * Buttons must exist before they are handed to the menu. Setting isSaveEnabled to false keeps
	 * the menu from saving and restoring its own view state.
	 */
	private fun initButtons() {
		mainButton = MainActionButton(requireActivity())
		replyItem = FloatActionMenuItem(ReplyActionButton(requireActivity()))
		forwardItem = FloatActionMenuItem(ForwardActionButton(requireActivity()))

		floatingMenu = rootLayout!!.findViewById(R.id.floating_menu)
		floatingMenu?.apply {
			setOnFloatingActionsMenuUpdateListener(this@ReplyMenuFragment)
			setMainButton(mainButton)
			addMenuItem(forwardItem)
			addMenuItem(replyItem)
			isSaveEnabled = false
		}

		mainButton!!.applyFont(Fonts.FONT_ROBOTO_MEDIUM)
		forwardItem!!.button.applyFont(Fonts.FONT_ROBOTO_MEDIUM)
		replyItem!!.button.applyFont(Fonts.FONT_ROBOTO_MEDIUM)
	}

	/**
	 * The label is found through the R.id.fab_label tag; if none is set, nothing changes.
	 */
	private fun FloatingActionButton.applyFont(font: String) {
		val label = getTag(R.id.fab_label) as? TextView
		label?.typeface = TypeFaceUtil.getTypeface(activity, font)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Inflated without a parent, so the root's layout params are not resolved against the
		// container. CollapsedMenuState is built only for its effect; its result is discarded.
		rootLayout = inflater.inflate(R.layout.reply_menu_fragment, null) as RelativeLayout
		initButtons()
		CollapsedMenuState(this)
		return rootLayout
	}

	/**
	 * Returns a pixel height rather than a layout id: main button height plus the menu's bottom
	 * margin, for example 56 + 16 = 72. Parts not yet created or laid out add 0.
	 */
	override fun getReplyMenuLayoutId(): Int {
		var height = 0
		mainButton?.let {
			height += it.height
		}
		floatingMenu?.let {
			val mlp = it.layoutParams as? ViewGroup.MarginLayoutParams
			height += mlp?.bottomMargin ?: 0
		}
		return height
	}

	override fun getMode(): BaseReplyMenuFragment.Mode = BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON

	override fun createStateListener(): FastReplyViewImpl.FastReplyStateListener = fastReplyListener

	/**
	 * Registers only when the activity implements ToolbarAnimatorFactory and the fragment is
	 * added.
	 */
	override fun onFastReplyShown() {
		super.onFastReplyShown()
		(activity as? ToolbarAnimatorFactory)?.takeIf { isAdded }?.toolBarAnimator?.let {
			menuAction?.let { action ->
				it.addViewAction(action)
			}
		}
	}

	override fun onMenuExpandStarted() {
		log.d("onMenuExpandStarted()")
		fadeAnimation.startAnimations()
		// The fade starts at the same moment the menu begins to open; collapse below mirrors this
		// with a reversed fade.
		ExpandedMenuState(this)
	}

	override fun onMenuCollapseStarted() {
		log.d("onMenuCollapseStarted()")
		fadeAnimation.reverseAnimations()
		CollapsedMenuState(this)
	}

	protected open fun isReplyAll() = true

	fun addMenuView(view: View) {
		floatingMenu?.addMenuView(view)
	}

	override fun setActionsEnabled(forwardEnable: Boolean, replyEnable: Boolean) {
		forwardEnabled = forwardEnable
		replyEnabled = replyEnable
	}

	private fun isMenuShown() = menuVisible
	override fun setMenuVisible(visible: Boolean) {
		menuVisible = visible
	}

	private fun visibilityOf(b: Boolean) = if (b) {
		View.VISIBLE
	} else {
		View.GONE
	}

	/**
	 * Updates are skipped while the menu animates, so each animation end re-runs the refresh.
	 */
	override fun onMenuExpandEnded() {
		log.d("onMenuExpandEnded()")
		onFastReplyDismissed()
		log.d("onMenuExpandEnded() mForwardActionButton.getAlpha() = ${forwardItem!!.button.alpha}")
	}

	override fun onMenuCollapseEnded() {
		log.d("onMenuCollapseEnded()")
		onFastReplyDismissed()
		log.d("onMenuCollapseEnded() mForwardActionButton.getAlpha() = ${forwardItem!!.button.alpha}")
	}

	/**
	 * Refreshes the buttons first, then registers the menu action again, which is rebuilt here if
	 * onStop cleared it.
	 */
	override fun onResume() {
		super.onResume()
		onFastReplyDismissed()
		onFastReplyShown()
	}

	/**
	 * Content is updated only when the fragment is added, the menu exists and is not animating.
	 * The reply item shows only for reply-all while the menu is shown, and a disabled fragment
	 * folds an open menu. Alpha is applied regardless: forward true and reply false give forward
	 * 1, reply 0.48 and main 0.48.
	 */
	override fun onFastReplyDismissed() {
		super.onFastReplyDismissed()

		val menu = floatingMenu
		if (isAdded && menu != null && !menu.isAnimating()) {
			log.d("updateActions() hasReplyAllAction() = ${isReplyAll()}")
			replyItem?.button?.visibility = visibilityOf(isReplyAll() && isMenuShown())
			mainButton?.let { button ->
				button.updateContent()
				if (!enabled && menu.isExpanded) {
					log.d("updateActions() getFloatingMenu().collapse()")
					menu.collapse()
				}
				button.setIconEnabled(enabled)
				button.isEnabled = enabled
			}
		}

		// Alpha is applied whenever the menu exists, even if the actions above were not updated
		if (floatingMenu != null) {
			forwardItem?.setAlpha(alphaFor(forwardEnabled))
			replyItem?.setAlpha(alphaFor(replyEnabled))
			mainButton?.alpha = alphaFor(replyEnabled && forwardEnabled)
		}
	}

	fun getMainButton() = mainButton

	fun getFloatingMenu() = floatingMenu

	fun getReplyItem() = replyItem

	fun getForwardItem() = forwardItem

	fun getRootLayout() = rootLayout

	/**
	 * Read in onFastReplyDismissed to enable the main button and to collapse an open menu.
	 */
	private var enabled = true

	override fun setEnabled(enable: Boolean) {
		super.setEnabled(enable)
		this.enabled = enable
	}

	override fun setMenuVisibility(visible: Boolean) {
		super.setMenuVisibility(visible)
		// Only the main button follows this; the items keep their own visibility.
		mainButton?.visibility = visibilityOf(visible)
	}

	/**
	 * Throws if called before onCreateView has set the menu.
	 */
	override fun isExpanded() = floatingMenu!!.isExpanded

	override fun onFastReplyDetached() {
		super.onFastReplyDetached()
		floatingMenu?.collapse()
	}

	override fun onStop() {
		super.onStop()
		if (menuAction != null) {
			(activity as ToolbarAnimatorFactory).toolBarAnimator.removeViewAction(menuAction!!)
			menuAction = null
		}
	}

	/**
	 * Normal and disabled colors are the same resource. Each button is its own click listener, and
	 * every click folds the menu before a subclass dispatches its action.
	 */
	open inner class BaseActionButton(context: Context) : FloatingActionButton(context),
		View.OnClickListener {

		init {
			setColorNormalResId(R.color.bg_fab)
			setColorDisabledResId(R.color.bg_fab)
			setColorPressedResId(R.color.state_pressed)
			setColorRipple(ContextCompat.getColor(getContext(), R.color.btn_primary_ripple))
			setOnClickListener(this)
		}

		override fun onClick(v: View) {
			floatingMenu?.collapse()
		}
	}

	/**
	 * Label, tag and icon depend on isReplyAll and are rebuilt by updateContent on every refresh.
	 * A click calls onReplyMenuHidden for reply-all and onReplyAction otherwise.
	 */
	inner class MainActionButton(context: Context) : BaseActionButton(context) {

		init {
			updateContent()
		}

		fun updateContent() {
			val replyAll = isReplyAll()
			setTitle(
				getString(
					if (replyAll) R.string.mailbox_reply_all_to_all
					else R.string.mailbox_reply_all_to_sender
				)
			)
			tag = getString(
				if (replyAll) R.string.tag_reply_to_all
				else R.string.tag_reply_to_sender
			)
			val icon =
				AppCompatResources.getDrawable(
					context,
					if (replyAll) R.drawable.ic_action_reply_all
					else R.drawable.ic_action_reply
				)!!
			setIconDrawable(icon)
		}

		override fun onClick(v: View) {
			log.d("MainActionButton.onClick")
			super.onClick(v)
			replyMenuInterface.apply {
				if (isReplyAll()) onReplyMenuHidden()
				else onReplyAction()
			}
		}
	}

	/**
	 * Fixed mini item that always sends onReplyAction after folding the menu.
	 */
	inner class ReplyActionButton(context: Context) : BaseActionButton(context) {

		init {
			setTitle(getString(R.string.mailbox_reply_all_to_sender))
			tag = getString(R.string.tag_reply_to_sender)
			setIconDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_action_reply_small)!!)
			setSize(FloatingActionButton.SIZE_MINI)
		}

		override fun onClick(v: View) {
			log.d("ReplyActionButton.onClick()")
			super.onClick(v)
			replyMenuInterface.onReplyAction()
		}
	}

	/**
	 * Fixed mini item that always sends onForwardAction after folding the menu.
	 */
	inner class ForwardActionButton(context: Context) : BaseActionButton(context) {

		init {
			setTitle(getString(R.string.mailbox_mailmessage_action_move_forvard))
			tag = getString(R.string.tag_forward)
			setIconDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_action_forward_small)!!)
			setSize(FloatingActionButton.SIZE_MINI)
		}

		override fun onClick(v: View) {
			log.d("ForwardActionButton.onClick")
			super.onClick(v)
			replyMenuInterface.onForwardAction()
		}
	}
}
