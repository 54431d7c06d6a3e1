/*
 * A popup window lists contacts, then optional action rows, then a write-email button, all built
 * in code, while a presenter decides what to show and what each click does. showAt records the
 * anchor and bottom bar, reads the saved shown flag and starts the presenter. The presenter then
 * drives showContacts, which builds and shows the window once, and updateContacts, which rebuilds
 * only the rows and repositions the window after layout. Touches, back presses and row clicks go
 * to the presenter, which calls back into the open-screen and snackbar methods. Every dismissal
 * passes through dismissWithAnimation.
 */
package ru.pelraro.ui.popup.email

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.portal.kit.TodoNavigator
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.ui.popup.CustomPopupWindow
import ru.pelraro.ui.popup.PopupContract
import ru.pelraro.ui.popup.PopupOwnerDelegate
import ru.pelraro.ui.popup.PopupOwnerListener
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.getScreenBounds

/**
 * onShownCallback and onDismissedCallback both receive the animation flag used for that show or
 * dismissal; either may be null.
 */
@LogConfig(logTag = "NewEmailPopup", logLevel = Level.D)
class NewEmailPopup(
	context: Context,
	presenterFactory: PresenterFactory,
	private val onShownCallback: ((animated: Boolean) -> Unit)?,
	private val onDismissedCallback: ((animated: Boolean) -> Unit)?,
	ownerDelegate: PopupOwnerDelegate,
	private val snackbarUpdater: SnackbarUpdater
) : CustomPopupWindow(context), NewEmailPopupPresenter.View, PopupOwnerListener {

	companion object {
		/**
		 * Prefixing the key with the class name keeps this flag apart from other entries in the
		 * same Bundle; saveState writes it and showAt reads it.
		 */
		private val shownExtraKey = "${NewEmailPopup::class.java.name}_is_shown_extra"

		// The item clicks under the names that the listener classes call, in the order the items
		// are made: write email, task, new event, call, email to myself.
		@JvmStatic
		fun onFirstClick(popup: NewEmailPopup, view: View) = popup.presenter.onWriteEmailClick()

		@JvmStatic
		fun onSecondClick(popup: NewEmailPopup, view: View) = popup.presenter.onCreateTaskClick()

		@JvmStatic
		fun onThirdClick(popup: NewEmailPopup, view: View) = popup.presenter.onCreateNewEventClick()

		@JvmStatic
		fun onFourthClick(popup: NewEmailPopup, view: View) = popup.presenter.onCreateCallClick()

		@JvmStatic
		fun onFifthClick(popup: NewEmailPopup, view: View) = popup.presenter.onEmailToMyselfClick()

		@JvmStatic
		fun onContactClick(popup: NewEmailPopup, contact: ContactModel, position: Int, view: View) =
			popup.presenter.onContactClick(contact, position)

		/**
		 * The step posted once the popup is placed (NewEmailPopupDelayedTask): the rows are shown
		 * from their bottom, where the write button is.
		 */
		@JvmStatic
		fun onDelayedShow(popup: NewEmailPopup) = popup.scrollToBottom()
	}

	/**
	 * position is only a sort key, so rows appear as new event (1), task (2), call (3), email to
	 * myself (4), whatever order the set is in.
	 */
	enum class Actions(val position: Int) {
		EMAIL_TO_MYSELF(4),
		CREATE_CALL(3),
		CREATE_NEW_EVENT(1),
		CREATE_NEW_TASK(2)
	}

	private val presenter: NewEmailPopupPresenter
	private val configurationRepository: ConfigurationRepository

	/**
	 * The listener is registered first, so the owner's back, destroy and save events reach this
	 * popup; the presenter gets this view at creation.
	 */
	init {
		ownerDelegate.addListener(this)
		presenter = presenterFactory.createNewEmailPopupPresenter(this)
		configurationRepository = ConfigurationRepository.from(context)
	}

	/**
	 * The presenter learns the cancel way before the animated dismissal starts.
	 */
	private fun dismissByBackButton() {
		presenter.onCancel(PopupContract.CancelWay.BACK_BUTTON_CLICKED)
		dismissWithAnimation(true)
	}

	/**
	 * Each touch route reports its own cancel way and does not dismiss here; any closing is the
	 * presenter's choice.
	 */
	override fun onInsideTouch() {
		presenter.onCancel(PopupContract.CancelWay.ANCHOR_VIEW_CLICKED)
	}

	override fun onOutsideTouch() {
		presenter.onCancel(PopupContract.CancelWay.FADE_CLICKED)
	}

	override fun onOutsideTouchEvent() {
		presenter.onCancel(PopupContract.CancelWay.ALLOWED_ZONE_CLICKED)
	}

	/**
	 * Posting defers the scroll until after the current positioning pass, so the rows have their
	 * final size.
	 */
	override fun onPopupPositioned() {
		handler.post(NewEmailPopupDelayedTask(this))
	}

	/**
	 * The casts throw if the content hierarchy differs; fullScroll(FOCUS_DOWN) brings the bottom
	 * rows into view.
	 */
	private fun scrollToBottom() {
		// content view -> border container -> scroll view
		val container = contentView as ViewGroup
		val borderContainer = container.getChildAt(0) as ViewGroup
		val scrollView = borderContainer.getChildAt(0) as ScrollView
		scrollView.fullScroll(View.FOCUS_DOWN)
	}

	override fun dismissIfShowing() {
		if (isPopupShowing()) {
			dismissWithAnimation(false)
		}
	}

	override fun onPresenterReady() {
		presenter.onViewAttached()
	}

	/**
	 * A call while already showing does nothing, so later changes must go through updateContacts;
	 * the offsets here are 0,0.
	 */
	override fun showContacts(contacts: List<ContactModel>, actions: Set<Actions>, animate: Boolean) {
		if (!isPopupShowing()) {
			contentView = createScrollView(contacts, actions)
			setAnimatePopup(animate)
			showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
			onShownCallback?.invoke(animate)
		}
	}

	/**
	 * The isDismissing check stops a second dismiss during a running animation, and the flag is
	 * set before dismiss so the dismissal can read it.
	 */
	override fun dismissWithAnimation(animateDismissal: Boolean) {
		if (!this.isDismissing()) {
			setAnimatingDismiss(animateDismissal)
			dismiss()
		}
	}

	override fun isPopupShowing(): Boolean {
		return isShowing
	}

	/**
	 * Only the inner rows are swapped, so the scroll view stays; nothing happens when hidden.
	 */
	override fun updateContacts(contacts: List<ContactModel>, actions: Set<Actions>) {
		if (!isPopupShowing()) {
			return
		}
		val container = contentView as ViewGroup
		val borderContainer = container.getChildAt(0) as ViewGroup
		val scrollViewContainer = borderContainer.getChildAt(0) as ViewGroup

		scrollViewContainer.removeAllViews()
		val newContactsLayout = createContactsLayout(contacts, actions)
		scrollViewContainer.addView(newContactsLayout)

		// The new height is known only after layout, so the popup is repositioned against the
		// bottom bar's screen bounds then, and not at all if no bottom bar was given.
		newContactsLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				// Removed first so the repositioning runs once, not on every later layout.
				newContactsLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
				val bottomBarRect = bottomBarView?.getScreenBounds()
				bottomBarRect?.run {
					positionPopup(bottomBarRect, false)
				}
			}
		})
	}

	/**
	 * The back press is consumed only while the popup is showing.
	 */
	override fun onBackPressed(): Boolean {
		if (isPopupShowing()) {
			dismissByBackButton()
			return true
		}
		return false
	}

	override fun onDestroy() {
		dismissWithAnimation(false)
	}

	override fun onDismissed(withAnimation: Boolean) {
		onDismissedCallback?.invoke(withAnimation)
	}

	override fun saveState(state: Bundle) {
		state.putBoolean(shownExtraKey, isPopupShowing())
	}

	private fun createScrollView(contacts: List<ContactModel>, actions: Set<Actions>): View {
		val scrollView = ScrollView(context)
		scrollView.id = R.id.new_email_popup_scrollview
		scrollView.addView(createContactsLayout(contacts, actions))
		return scrollView
	}

	/**
	 * The tag holds display names in input order, before the rows are reversed. Example: contacts
	 * [A, B] and actions {CALL, EVENT} give rows B, A, divider, event, call, write button. B gets
	 * the top padding and call gets the bottom padding.
	 */
	private fun createContactsLayout(contacts: List<ContactModel>, actions: Set<Actions>): View {
		val container = LinearLayout(context).apply {
			orientation = LinearLayout.VERTICAL
			id = R.id.new_email_popup_linear_container
			tag = ArrayList<String>(contacts.size).apply { contacts.forEach { add(it.displayName) } }
		}

		// Tracks whether a row already sits above, so that only the first row of the whole list
		// gets top padding.
		var isTopRowAdded = false
		// Contacts are inserted at the top, so the last contact ends up as the first row
		contacts.forEachIndexed { index, contact ->
			container.addView(
				createContactItem(contact, container, index, index == contacts.size - 1),
				0
			)
			isTopRowAdded = true
		}

		// The divider only separates contacts from actions, so it is skipped when the list is
		// empty.
		if (contacts.isNotEmpty()) {
			container.addView(createDividerView())
		}

		// isLastItem is judged in sorted order, so the extra bottom padding goes to the last
		// action above the write button.
		val actionsList = actions.sortedBy { it.position }
		actionsList.forEachIndexed { index, action ->
			val isLastItem = index == actionsList.lastIndex
			when (action) {
				Actions.EMAIL_TO_MYSELF -> container.addView(
					emailToMyselfItem(
						container,
						!isTopRowAdded,
						isLastItem
					)
				)
				Actions.CREATE_CALL -> container.addView(
					createCallItem(
						container,
						!isTopRowAdded,
						isLastItem
					)
				)
				Actions.CREATE_NEW_EVENT -> container.addView(
					createNewEventItem(
						container,
						!isTopRowAdded,
						isLastItem
					)
				)
				Actions.CREATE_NEW_TASK -> container.addView(
					createTaskItem(
						container,
						!isTopRowAdded,
						isLastItem
					)
				)
			}
			isTopRowAdded = true
		}
		// The write button is always added last; with no contacts and no actions it is the only
		// row and takes the top padding.
		container.addView(createWriteEmailButton(container, !isTopRowAdded))
		return container
	}

	/**
	 * A null argument leaves the inflated layout's default for that part; contact rows pass all
	 * nulls and fill in their own name and avatar.
	 */
	private fun createPopupItem(
		root: ViewGroup,
		@StringRes titleResId: Int?,
		@ColorRes titleColorResId: Int?,
		@DrawableRes drawableResId: Int?,
		viewId: Int?
	): View {
		val itemView = LayoutInflater.from(context).inflate(R.layout.new_email_popup_item, root, false).apply {
			isClickable = true
			isFocusable = true
		}
		itemView.findViewById<TextView>(R.id.name).apply {
			titleResId?.let { text = this@NewEmailPopup.context.getString(it) }
			titleColorResId?.let { setTextColor(getColor(it)) }
		}
		drawableResId?.let { itemView.findViewById<ImageView>(R.id.image).setImageResource(it) }
		viewId?.let { itemView.id = it }
		return itemView
	}

	/**
	 * Its image is set here instead of through drawableResId, so the rounded view can get a zero
	 * corner radius and centered scaling.
	 */
	private fun createWriteEmailButton(root: ViewGroup, isTop: Boolean): View {
		val itemView = createPopupItem(
			root,
			R.string.new_email_popup_write_email,
			R.color.text_inverse,
			null,
			R.id.new_email_popup_write_email_button
		).also {
			it.setBackgroundResource(R.drawable.contrast_primary_ripple)
			it.setOnClickListener { presenter.onWriteEmailClick() }
			if (isTop) {
				applyTopPadding(it)
			}
		}
		itemView.findViewById<AppCompatRoundedImageView>(R.id.image).apply {
			setCornerRadius(0f)
			scaleType = ImageView.ScaleType.CENTER
			setImageDrawable(ContextCompat.getDrawable(context, R.drawable.new_email_btn))
		}
		return itemView
	}

	/**
	 * Bottom padding goes only to the last action row, and the height grows by the same amount.
	 * With line height L and padding P the row is L+P tall, and its content keeps L.
	 */
	private fun createTaskItem(root: ViewGroup, isTop: Boolean, isLast: Boolean): View {
		val paddingBottom = if (isLast) {
			getDimensionPixelSize(R.dimen.new_email_popup_email_to_myself_padding_bottom)
		} else {
			0
		}
		val height = getDimensionPixelSize(R.dimen.new_email_popup_line_height) + paddingBottom
		val itemView = createPopupItem(
			root,
			R.string.new_email_popup_create_new_task,
			null,
			R.drawable.ic_create_task,
			R.id.new_email_popup_create_new_task_button
		).also {
			it.layoutParams = LinearLayout.LayoutParams(-1, height)
			it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, paddingBottom)
			it.setOnClickListener { presenter.onCreateTaskClick() }
			if (isTop) {
				applyTopPadding(it)
			}
		}
		return itemView
	}

	/**
	 * Same sizing and padding rules as the task row; only text, icon, id and click target differ.
	 */
	private fun createNewEventItem(root: ViewGroup, isTop: Boolean, isLast: Boolean): View {
		val paddingBottom = if (isLast) {
			getDimensionPixelSize(R.dimen.new_email_popup_email_to_myself_padding_bottom)
		} else {
			0
		}
		val height = getDimensionPixelSize(R.dimen.new_email_popup_line_height) + paddingBottom
		val itemView = createPopupItem(
			root,
			R.string.new_email_popup_calendar_create_new_event,
			null,
			R.drawable.ic_create_meeting,
			R.id.new_email_popup_create_new_event_button
		).also {
			it.layoutParams = LinearLayout.LayoutParams(-1, height)
			it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, paddingBottom)
			it.setOnClickListener { presenter.onCreateNewEventClick() }
			if (isTop) {
				applyTopPadding(it)
			}
		}
		return itemView
	}

	/**
	 * Same sizing and padding rules as the task row, with the call text, icon, id and click
	 * target.
	 */
	private fun createCallItem(root: ViewGroup, isTop: Boolean, isLast: Boolean): View {
		val paddingBottom = if (isLast) {
			getDimensionPixelSize(R.dimen.new_email_popup_email_to_myself_padding_bottom)
		} else {
			0
		}
		val height = getDimensionPixelSize(R.dimen.new_email_popup_line_height) + paddingBottom
		val itemView = createPopupItem(
			root,
			R.string.new_email_popup_create_call,
			null,
			R.drawable.ic_create_call,
			R.id.new_email_popup_create_call_button
		).also {
			it.layoutParams = LinearLayout.LayoutParams(-1, height)
			it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, paddingBottom)
			it.setOnClickListener { presenter.onCreateCallClick() }
			if (isTop) {
				applyTopPadding(it)
			}
		}
		return itemView
	}

	/**
	 * Same sizing and padding rules as the task row, with the email-to-myself text, icon, id and
	 * click target.
	 */
	private fun emailToMyselfItem(root: ViewGroup, isTop: Boolean, isLast: Boolean): View {
		val paddingBottom = if (isLast) {
			getDimensionPixelSize(R.dimen.new_email_popup_email_to_myself_padding_bottom)
		} else {
			0
		}
		val height = getDimensionPixelSize(R.dimen.new_email_popup_line_height) + paddingBottom
		val itemView = createPopupItem(
			root,
			R.string.new_email_popup_write_to_myself,
			null,
			R.drawable.ic_email_to_myself_circle,
			R.id.new_email_popup_email_to_myself_button
		).also {
			it.layoutParams = LinearLayout.LayoutParams(-1, height)
			it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, paddingBottom)
			it.setOnClickListener { presenter.onEmailToMyselfClick() }
			if (isTop) {
				applyTopPadding(it)
			}
		}
		return itemView
	}

	/**
	 * Width -1 is MATCH_PARENT; height comes from the divider dimension.
	 */
	private fun createDividerView(): View {
		val view = View(context)
		view.setBackgroundColor(getColor(R.color.divider))
		view.layoutParams = ViewGroup.LayoutParams(
			-1,
			getDimensionPixelSize(R.dimen.divider_primary)
		)
		return view
	}

	/**
	 * position is the contact's index in the input list, not its row index, since rows are
	 * reversed. Only the row that ends up first gets isTop.
	 */
	private fun createContactItem(contact: ContactModel, root: ViewGroup, position: Int, isTop: Boolean): View {
		val itemView = createPopupItem(root, null, null, null, null).also {
			it.setOnClickListener { presenter.onContactClick(contact, position) }
			if (isTop) {
				applyTopPadding(it)
			}
		}

		val imageView = itemView.findViewById<ImageView>(R.id.image)
		// The avatar is loaded by an image loader chosen for the contact's email, with the display
		// name passed along.
		val repo = Locator.from(context).locate(ImageLoaderRepository::class.java)
		repo.getImageLoader(contact.email).loadAvatar(imageView, contact.displayName, context, null)
		itemView.findViewById<TextView>(R.id.name).text = contact.displayName
		return itemView
	}

	/**
	 * This replaces the row's layout params with a fixed width and line height plus top padding,
	 * so the padding adds space above the content instead of shrinking it.
	 */
	private fun applyTopPadding(line: View) {
		val topPadding = getDimensionPixelSize(R.dimen.new_email_popup_padding_top)
		line.layoutParams = LinearLayout.LayoutParams(
			getDimensionPixelSize(R.dimen.new_email_popup_width),
			getDimensionPixelSize(R.dimen.new_email_popup_line_height) + topPadding
		)
		line.setPadding(line.paddingLeft, topPadding, line.paddingRight, line.paddingBottom)
	}

	/**
	 * It must run before the presenter can show anything, since showContacts places the window at
	 * anchorView. isShown is true only when a saved bundle holds a true flag.
	 */
	fun showAt(anchorView: View, marginAboveAnchorView: Int, bottomBar: View, savedInstanceState: Bundle?) {
		this.anchorView = anchorView
		setAnchorOffset(marginAboveAnchorView)
		bottomBarView = bottomBar
		val isShown = savedInstanceState != null && savedInstanceState.getBoolean(shownExtraKey)
		presenter.start(isShown)
	}

	fun onViewDetached() {
		presenter.stop()
	}

	/**
	 * The send route is redirected to SharingActivity. EXTRA_EMAIL is set as a one-element array
	 * only for a non-null address; otherwise no recipient is filled in.
	 */
	override fun openWriteScreen(targetEmail: String?, way: WayToOpenNewEmail) {
		val intent = WriteActivity.createIntentForRoute(context, Intent.ACTION_SEND)
			.setClass(context, SharingActivity::class.java)
			.addCategory(Intent.CATEGORY_DEFAULT)
		WriteActivity.putOpenedFrom(intent, way)
		if (targetEmail != null) {
			intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(targetEmail))
		}
		context.startActivity(intent)
	}

	/**
	 * The message text is resolved here, and the snackbar is queued through the shared updater
	 * instead of shown directly.
	 */
	override fun showSnackbar(@StringRes stringRes: Int) {
		snackbarUpdater.addSnackbar(SnackbarParams().setMessage(getString(stringRes)))
	}

	override fun openCallsScreen() {
		CallsActivity.Companion.start(context)
	}

	override fun openTodoScreen() {
		TodoNavigator.openTodo()
	}
}
