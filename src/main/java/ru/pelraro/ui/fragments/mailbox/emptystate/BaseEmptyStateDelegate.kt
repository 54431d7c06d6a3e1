/*
 * Shows one of four contents in a mail-list RecyclerView (mail list, empty state, connection
 * error, waiting for IMAP) by swapping its adapter, and cross-fades between them. When the list is
 * already laid out, a switch snapshots the list into animationImageView, hides the list, fades the
 * snapshot out and then fades the list back in, with the new adapter already set. currentAnimator
 * and fadingIn record which half of that sequence is running, so a state that arrives mid-way
 * either restarts the sequence or only swaps the adapter. setup must run before any state is
 * applied, and updateConfig before a non-mail-list state is shown, because both fill lateinit
 * fields that are read unchecked. Views from insertAdditionalView are appended to the empty-state
 * ConcatAdapter and tracked so that the next insert replaces them.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.view.drawToBitmap
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.OneViewExtraScrollAdapter
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter
import ru.pelraro.ui.fragments.mailbox.FlowViewProvider
import ru.pelraro.ui.fragments.mailbox.MailListStateManager.State
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate.ClickListener
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate.EmptyStateListener
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateViewProvider.Holder
import ru.pelraro.ui.fragments.mailbox.pull.PreActionListener
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.ui.fragments.tutorial.addAnimatorListener
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import ru.pelraro.ui.fragments.tutorial.setAnimationListener
import ru.pelraro.uikit.adapter.OneViewAdapter
import ru.pelraro.uikit.adapter.ViewProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.StringResolver

@LogConfig(logTag = "BaseEmptyStateDelegate")
abstract class BaseEmptyStateDelegate(
	private val stringResolver: StringResolver,
	private val pictureResolver: PictureResolver
) : EmptyStateDelegate, PreActionListener {

	companion object {
		private val log = Log.getLog(BaseEmptyStateDelegate::class.java)
	}

	private var flowViewProvider: FlowViewProvider = StubViewProvider()
	protected lateinit var emptyStateViewProvider: EmptyStateViewProvider
	protected lateinit var screenConfig: ScreenConfiguration
	protected lateinit var recyclerView: MailList
	protected lateinit var animationImageView: ImageView
	protected lateinit var emptyStateAdapter: ConcatAdapter
	protected lateinit var mailListAdapter: EndlessRegularAdapter<*>
	protected lateinit var emptyStateClickListener: ClickListener
	protected lateinit var connectionErrorAdapter: RecyclerView.Adapter<*>
	protected lateinit var waitForImapAdapter: OneViewAdapter

	/**
	 * Appearance animator of the last inserted view; insertAdditionalView waits for it to finish
	 * before inserting again.
	 */
	private var additionalViewAnimator: ObjectAnimator? = null
	/**
	 * Last applied state, null until setup. Its type decides whether a switch is needed, and its
	 * id decides whether a transition also slides.
	 */
	private var currentState: State? = null
	/**
	 * Assigned in each animator's start callback, so it points at whichever leave or enter
	 * animation began most recently.
	 */
	protected var currentAnimator: Animator? = null
	/**
	 * True once an enter animation has started, false once a leave animation has started.
	 */
	private var fadingIn: Boolean = false
	private var pullDispatcher: PullForActionDispatcher? = null
	protected var emptyStateListener: EmptyStateListener? = null

	/**
	 * Adapters this class added to emptyStateAdapter, kept so that the next insertion can remove
	 * them.
	 */
	private val attachedAdapters = mutableSetOf<RecyclerView.Adapter<*>>()

	/**
	 * The reference check skips reassigning the same adapter, which would make the RecyclerView
	 * drop and rebind all its views.
	 */
	private fun swapAdapter(adapter: RecyclerView.Adapter<*>) {
		if (recyclerView.adapter !== adapter) {
			recyclerView.adapter = adapter
		}
	}

	/**
	 * Only swaps the adapter, with no animation. Each time EMPTY is applied, the listener is
	 * notified again.
	 */
	private fun applyState(state: State) {
		when (state.type) {
			State.Type.CONNECTION_ERROR -> showConnectionError()
			State.Type.MAIL_LIST -> showMailList()
			State.Type.EMPTY -> {
				showEmptyState()
				emptyStateListener?.onEmptyStateShown()
			}
			State.Type.WAIT_FOR_IMAP -> showWaitForImap()
		}
		currentState = state
	}

	/**
	 * Moves the list up by its own height, for example 1200 px, over 200 ms. translationYBy adds
	 * to the current translation, and onFinish runs on both end and cancel.
	 */
	private fun animateContentSlideUp(onFinish: () -> Unit) {
		log.i("Animating content slide up")
		recyclerView.animate()
				.translationYBy(recyclerView.height * -1f)
				.setDuration(200L)
				.setAnimationListener({
					log.i("Animating content slide up started")
				}, {
					log.i("Animating content slide up finished")
					onFinish()
				}, {
					log.i("Animating content slide up cancelled")
					onFinish()
				})
				.setInterpolator(AccelerateInterpolator())
				.start()
	}

	private fun createWaitForImapProvider(): ViewProvider =
		ViewProvider.create(emptyStateViewProvider::createImapActivationView)

	/**
	 * Both checks require equal ids; a null previousState makes the type comparison fail, so no
	 * slide is added.
	 */
	private fun isEmptyToMailListTransition(previousState: State?, newState: State): Boolean {
		return previousState?.type == State.Type.EMPTY
				&& newState.type == State.Type.MAIL_LIST
				&& previousState?.id == newState.id
	}

	private fun isMailListToEmptyTransition(previousState: State?, newState: State): Boolean {
		return previousState?.type == State.Type.MAIL_LIST
				&& newState.type == State.Type.EMPTY
				&& previousState?.id == newState.id
	}

	/**
	 * Stops any running animation and leaves the old list visible and fully opaque, so it is not
	 * stuck hidden or half-faded after it is replaced.
	 */
	private fun resetRecycler(recycler: RecyclerView) {
		currentAnimator?.cancel()
		recycler.visibility = View.VISIBLE
		recycler.alpha = 1f
		animationImageView.visibility = View.INVISIBLE
	}

	private fun fadeInView(view: View) {
		view.alpha = 0f
		view.animate().alpha(1f).setInterpolator(AccelerateInterpolator()).setDuration(200L).start()
	}

	/**
	 * Returns true only when the type changes or forceUpdate is set. A state of the same type with
	 * a different id only replaces currentState, with no adapter swap or animation. Example: from
	 * MAIL_LIST to EMPTY with no animation running, the change is animated; during a fade-out only
	 * the adapter changes, and the pending fade-in reveals it.
	 */
	private fun updateState(state: State, forceUpdate: Boolean): Boolean {
		if (currentState?.type != state.type || forceUpdate) {
			log.d("Set state: $state")
			// Before the first layout there is nothing on screen to snapshot, so the adapter is
			// set directly.
			if (!recyclerView.isLaidOut) {
				applyState(state)
				log.d("Recycler is not measured, so just set adapter")
			} else {
				val animator = currentAnimator
				if (animator == null || !animator.isRunning) {
					log.d("Fade out current state and fade in with another one")
					switchStateAnimated(currentState, state)
				} else if (fadingIn) {
					log.d("Fading in ... Cancel animation, fade out and then fade in")
					switchStateAnimated(currentState, state)
				} else {
					log.d("Fading out ... Just set adapter, it will appear when fade in")
					applyState(state)
				}
			}
			return true
		} else if (currentState?.id != state.id) {
			currentState = state
		}
		return false
	}

	/**
	 * The snapshot is taken before the list is hidden and before the adapter swap, so the image
	 * shows the old content while the new content loads in the invisible list.
	 */
	private fun switchStateAnimated(previousState: State?, newState: State) {
		updateAnimationImage()
		animationImageView.visibility = View.VISIBLE
		recyclerView.visibility = View.INVISIBLE
		startLeaveAnimation(previousState, newState)
		applyState(newState)
	}

	private fun showConnectionError() = swapAdapter(connectionErrorAdapter)

	private fun showEmptyState() = swapAdapter(emptyStateAdapter)

	private fun showMailList() = swapAdapter(mailListAdapter)

	private fun showWaitForImap() = swapAdapter(waitForImapAdapter)

	/**
	 * Fades the list from 0 to 1. From EMPTY to MAIL_LIST with the same id it also slides, for
	 * example from 20 to 0 when y is 0.
	 */
	private fun startEnterAnimation(previousState: State?, newState: State) {
		val animatables = mutableListOf<PropertyValuesHolder>()
		animatables.add(PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f))

		if (isEmptyToMailListTransition(previousState, newState)) {
			log.d("Adding translation animation for mails list")
			animatables.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, recyclerView.y + 20, recyclerView.y))
		}

		val animator = ObjectAnimator.ofPropertyValuesHolder(recyclerView, *animatables.toTypedArray())
			.apply {
				duration = 200
				interpolator = FastOutSlowInInterpolator()
			}

		// Only the start callback changes state. Cancelling an enter animation leaves the list at
		// its partial alpha.
		animator.addAnimatorListener(doOnAnimationEnd = {
			log.d("Enter animation has finished")
		}, doOnAnimationStart = {
			log.d("Starting enter animation")
			fadingIn = true
			currentAnimator = animator
		}, doOnAnimationCancel = {
			log.d("Enter animation has been cancelled")
		})

		animator.start()
	}

	/**
	 * Animates the snapshot image, not the list. Alpha starts from the list's current alpha, so a
	 * fade-in interrupted at 0.6 fades out from 0.6. From MAIL_LIST to EMPTY with the same id, the
	 * image also drops by 20 px.
	 */
	private fun startLeaveAnimation(previousState: State?, newState: State) {
		val animatables = mutableListOf<PropertyValuesHolder>()
			.apply {
				add(PropertyValuesHolder.ofFloat(View.ALPHA, recyclerView.alpha, 0f))
			}
		val initialY = animationImageView.y
		if (isMailListToEmptyTransition(previousState, newState)) {
			log.d("Adding translation animation for mails list")
			animatables.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, initialY + 20))
		}

		// Stops the previous leave or enter animation so that two animators do not drive the views
		// at once.
		currentAnimator?.cancel()
		val animator = ObjectAnimator.ofPropertyValuesHolder(animationImageView, *animatables.toTypedArray())
			.apply {
				duration = 200
				interpolator = FastOutLinearInInterpolator()
			}

		// Clears the bitmap and restores the image's y before revealing the list and chaining the
		// enter animation. A cancel does not chain.
		animator.addAnimatorListener(doOnAnimationEnd = {
			log.d("Leave animation has finished")
			animationImageView.apply {
				visibility = View.INVISIBLE
				setImageBitmap(null)
				if (y != initialY) {
					y = initialY
				}
			}
			recyclerView.visibility = View.VISIBLE
			startEnterAnimation(previousState, newState)
		}, doOnAnimationStart = {
			log.d("Starting leave animation")
			currentAnimator = animator
			fadingIn = false
		}, doOnAnimationCancel = {
			log.d("Leave animation has been cancelled")

		})

		animator.start()
	}

	/**
	 * Creation is delegated unchanged, and doOnBind runs after every bind, including rebinds of a
	 * recycled view.
	 */
	private fun wrapViewProvider(viewProvider: ViewProvider, doOnBind: (View) -> Unit): ViewProvider {
		return object : ViewProvider {
			override fun bindView(view: View) {
				viewProvider.bindView(view)
				doOnBind(view)
			}

			override fun createView(viewGroup: ViewGroup): View {
				return viewProvider.createView(viewGroup)
			}
		}
	}

	/**
	 * Uses view.y as read at bind time. The view starts 200 px lower and slides up over 300 ms
	 * after a 200 ms delay, kept invisible until then so that it does not flash at its final spot.
	 */
	private fun animateAdditionalViewAppearance(view: View) {
		val originalY = view.y
		view.visibility = View.INVISIBLE
		ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, originalY + 200, originalY)
			.apply {
				duration = 300
				startDelay = 200
				interpolator = DecelerateInterpolator()
				addAnimatorListener(doOnAnimationStart = { view.visibility = View.VISIBLE })
				start()
				additionalViewAnimator = this
			}
	}

	/**
	 * drawToBitmap fails on a view that is not laid out. With a zero size no bitmap is drawn and
	 * the image keeps whatever it held.
	 */
	private fun resolveBitmap(): Bitmap? {
		return if (recyclerView.width > 0 && recyclerView.height > 0) {
			recyclerView.drawToBitmap()
		} else {
			null
		}
	}

	private fun getPullViewProvider(pullDispatcher: PullForActionDispatcher): ViewProvider {
		return ViewProvider.create { viewGroup ->
			emptyStateViewProvider.createPullToNavigateView(viewGroup, pullDispatcher, pullDispatcher)
		}
	}

	/**
	 * Builds and binds a fresh holder each time a view is created, so every created view gets its
	 * own offset listener.
	 */
	private fun getConnectionErrorViewProvider(): ViewProvider = ViewProvider.create {
		emptyStateViewProvider.createHolder(it).apply { bindConnectionErrorView(this) }.rootView
	}

	protected abstract fun createEmptyStateView(): ViewProvider

	/**
	 * The refresh button routes through onRefreshClick to the listener passed to setup.
	 */
	private fun bindConnectionErrorView(holder: Holder) {
		with(holder) {
			bind(
				pictureResolver.resolvePicture(),
				stringResolver.getString(R.string.cant_load_letters),
				stringResolver.getString(R.string.no_internet_check_settings),
				stringResolver.getString(R.string.refresh),
				this@BaseEmptyStateDelegate::onRefreshClick
			)
			attachEmptyViewOffset(rootView)
		}
	}

	protected fun onRefreshClick() {
		log.d("Refresh button clicked")
		emptyStateClickListener.refresh()
	}

	protected fun attachEmptyViewOffset(emptyView: View) {
		// The first layout pass applies the offset, the next one fades the view in
		val globalLayoutListenerObserver = object : ViewTreeObserver.OnGlobalLayoutListener {
			private var layoutCount = 0
			override fun onGlobalLayout() {
				if (++layoutCount == 1) {
					OffsetSetter().applyOffset(recyclerView, screenConfig, emptyView)
				} else {
					// Removing itself after the second pass means later layouts neither reapply
					// the offset nor fade the view in again.
					emptyView.viewTreeObserver.removeOnGlobalLayoutListener(this)
					fadeInView(emptyView)
				}
			}
		}
		emptyView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListenerObserver)
	}

	// Snapshots the current list into the image view so that it can be animated out
	private fun updateAnimationImage() {
		recyclerView.prepareForSnapshot()
		val hasItems = mailListAdapter.hasRealItems()
		// Appending is turned off while the list is drawn, then set from hasRealItems rather than
		// its earlier value, so a list with no real items ends with appending off.
		mailListAdapter.setKeepOnAppending(false)
		resolveBitmap()?.let {
			animationImageView.setImageBitmap(it)
		}
		mailListAdapter.setKeepOnAppending(hasItems)
	}

	protected fun setFadingIn(fading: Boolean) {
		fadingIn = fading
	}

	/**
	 * Registers this delegate on the new dispatcher. insertAdditionalView reads the dispatcher
	 * when it decides on an extra-scroll view.
	 */
	protected fun setPullDispatcher(value: PullForActionDispatcher?) {
		pullDispatcher = value
		value?.setPreActionListener(this)
	}

	/**
	 * Rebuilds all three adapters on every call. Only the empty-state view comes from the
	 * subclass.
	 */
	open fun updateConfig(animationViewProvider: EmptyStateViewProvider, screenConfig: ScreenConfiguration) {
		this.emptyStateViewProvider = animationViewProvider
		this.screenConfig = screenConfig
		emptyStateAdapter = ConcatAdapter(OneViewAdapter(createEmptyStateView()))
		connectionErrorAdapter = OneViewAdapter(getConnectionErrorViewProvider())
		waitForImapAdapter = OneViewAdapter(createWaitForImapProvider())
		log.d("New config applied")
	}

	override fun setup(
		recyclerView: MailList,
		wrapper: EndlessRegularAdapter<*>,
		refreshClickListener: ClickListener,
		animationImageView: ImageView
	) {
		log.d("New controller setup")
		// The isInitialized check covers the first call, when there is no previous list to reset.
		if (::recyclerView.isInitialized && this.recyclerView !== recyclerView) {
			resetRecycler(this.recyclerView)
		}
		this.recyclerView = recyclerView
		this.animationImageView = animationImageView
		this.mailListAdapter = wrapper
		this.emptyStateClickListener = refreshClickListener
		// The update is forced so that the new list gets mailListAdapter even when the state is
		// already MAIL_LIST.
		updateState(State(State.Type.MAIL_LIST), true)
	}

	/**
	 * Returns whether the state type changed and a switch took place.
	 */
	override fun setState(state: State) = updateState(state, false)

	override fun animateSlideUp(onFinish: () -> Unit) {
		animateContentSlideUp(onFinish)
	}

	override fun insertAdditionalView(viewProvider: ViewProvider, withAppearanceAnimation: Boolean, withExtraScroll: Boolean) {
		log.d("insertAdditionalView")
		val animator = additionalViewAnimator
		// isStarted is also true during the 200 ms start delay. The deferred call runs this check
		// again when it comes back.
		if (animator?.isStarted == true) {
			log.d("Inserting delayed until current animation has finished")
			animator.doOnEnd {
				additionalViewAnimator = null
				insertAdditionalView(viewProvider, withAppearanceAnimation, withExtraScroll)
			}
			return
		}
		val removedAdapters = mutableSetOf<RecyclerView.Adapter<*>>()
		// Only adapters that removeAdapter confirms as removed are dropped from tracking.
		attachedAdapters.forEach {
			if (emptyStateAdapter.removeAdapter(it)) {
				removedAdapters.add(it)
			}
		}
		log.d(removedAdapters.size.toString() + " adapters removed")
		attachedAdapters.removeAll(removedAdapters)
		var additionalView = viewProvider
		var extraScrollAdapter: OneViewExtraScrollAdapter? = null
		if (withAppearanceAnimation) {
			additionalView = wrapViewProvider(viewProvider, {
				animateAdditionalViewAppearance(it)
			})
		}
		val viewProviderAdapter = OneViewAdapter(additionalView)
		val dispatcher = pullDispatcher
		// The extra-scroll view is added only when a dispatcher is set, and the dispatcher is
		// given the new adapter as its extra-scroll delegate.
		if (withExtraScroll && dispatcher != null) {
			val extraScrollViewProvider = getPullViewProvider(dispatcher)
			extraScrollAdapter = OneViewExtraScrollAdapter(extraScrollViewProvider).apply {
				dispatcher.setExtraScrollDelegate(this)
			}
		} else {
			log.d("Extra scroll adapter will not be applied")
		}
		attachedAdapters.add(viewProviderAdapter)
		emptyStateAdapter.addAdapter(viewProviderAdapter)
		// Added after the view's adapter, so the extra-scroll view comes last in the empty state.
		extraScrollAdapter?.let { adapter ->
			attachedAdapters.add(adapter)
			emptyStateAdapter.addAdapter(adapter)
		}
	}

	/**
	 * Null until a state has been applied.
	 */
	override fun getState(): State? = currentState
}
