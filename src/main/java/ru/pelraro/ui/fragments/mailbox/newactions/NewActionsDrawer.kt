/*
 * Shows a bottom-sheet drawer of quick actions and frequently used contacts, and turns each tap
 * into a call on NewActionsPresenter, which answers through the NewActionsPresenter.View methods
 * implemented here. onCreate builds the presenter and adapter and picks up the hosting activity's
 * snackbar and drawer roles. onViewCreated finds the views, installs a sheet callback and asks the
 * presenter to show, after which showNewActions fills the sections. The close button rotates 45
 * degrees at most once, tracked by isFabRotated, which survives recreation through saved state.
 * Most navigation methods start a screen or route and then close the drawer through the activity.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.my.mail.R
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.TodoNavigator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.DistanceItemDecoration
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.email.ContactModel
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SystemUtils

@LogConfig(logTag = "NewActionsDrawer", logLevel = Level.D)
internal class NewActionsDrawer : AbstractDialogAccessFragment(), NewActionsPresenter.View,
    ContactsSectionAdapter.ItemClickListener {

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores isFabRotated, prefixed with the class
         * name so it stays apart from other keys in the same bundle.
         */
        private val isShownExtraKey = NewActionsDrawer::class.java.name + "_is_shown_extra"
        /**
         * Drawable state set given to the icon of the action whose position matches
         * presenter.selectedPosition.
         */
        private val highlightedStateAttrs = intArrayOf(R.attr.hightlighted)

        /** Entry points of the Java listener and runnable classes: the same calls as the drawer's own lambdas. */
        @JvmStatic
        fun onCloseFabClick(drawer: NewActionsDrawer, view: View) = drawer.presenter.onClose()

        @JvmStatic
        fun onActionClick(drawer: NewActionsDrawer, action: Actions, view: View) = drawer.dispatchAction(action)

        /** Runs after the sheet's expand, when the close button turns. */
        @JvmStatic
        fun onPostAnimation(drawer: NewActionsDrawer) = drawer.animateCloseFab()

        /**
         * Lets the Java runnable scroll the nested view; it does nothing until scheduleScrollDown
         * has looked that view up.
         */
        @JvmStatic
        fun scrollNestedToBottom(drawer: NewActionsDrawer) = drawer.scrollNestedToBottom()
    }

    /**
     * Created in onCreate; every view callback and click forwards to it, so none of them may run
     * before onCreate.
     */
    private lateinit var presenter: NewActionsPresenter

    /**
     * Rows are only ever appended here, so each showNewActions call adds its rows after any
     * already present.
     */
    private lateinit var actionLayout: LinearLayout
    private lateinit var contactsSection: RecyclerView
    /**
     * Assigned in onViewCreated; onResume reads its rotation, so the view must exist before
     * resume.
     */
    private lateinit var closeFab: FloatingActionButton
    private lateinit var contactsSectionAdapter: ContactsSectionAdapter

    /**
     * Hosting activity cast in onCreate; null when the activity lacks the interface, and then
     * snackbars are skipped.
     */
    private var snackbarUpdater: SnackbarUpdater? = null
    /**
     * Null when the activity lacks the interface, and then every closeDrawer call here is skipped.
     */
    private var navDrawerResolver: NavDrawerResolver? = null
    /**
     * Looked up only in scheduleScrollDown, so it stays null outside landscape phones.
     */
    private var scrollLayout: NestedScrollView? = null
    /**
     * Kept so the sheet-hidden callback can cancel a running rotation.
     */
    private var closeFabAnimator: ViewPropertyAnimator? = null

    /**
     * Set as soon as the rotation starts and restored from saved state, so a recreated drawer does
     * not animate again.
     */
    private var isFabRotated: Boolean = false
    /**
     * Kept so onViewCreated can remove the previous callback before adding a new one when the view
     * is recreated.
     */
    private var fabCallback: BottomSheetBehavior.BottomSheetCallback? = null

    override fun getPeekHeightPercent(): Int {
        return 100
    }

    override fun getLayoutResId(): Int = R.layout.fragment_new_actions_drawer

    /**
     * Binds the adapter and hands it the contacts, then inflates and appends one row per action in
     * list order.
     */
    private fun populateSections(contacts: List<ContactModel>, actions: List<ActionWithPosition>, emailStyleToMyself: EmailToMyselfStyle?) {
        with(contactsSection) {
            adapter = contactsSectionAdapter
            contactsSectionAdapter.updateContacts(contacts, emailStyleToMyself)
        }
        actions.forEach {
            val actionItem = createActionView(actionLayout, it)
            actionLayout.addView(actionItem)
        }
    }

    /**
     * Adapter callback; the index within the contacts list goes to the presenter unchanged.
     */
    override fun onContactSelected(contact: ContactModel, positionInContacts: Int) {
        presenter.onContactClicked(contact, positionInContacts)
    }

    /**
     * Maps each of the six Actions values to its presenter call; row clicks and the Java click
     * entry point both come through here.
     */
    private fun dispatchAction(action: Actions) {
        when (action) {
            Actions.CREATE_EMAIL -> presenter.openCreateEmail()
            Actions.DICTATE_EMAIL -> presenter.openDictateEmail()
            Actions.CREATE_CALL -> presenter.openCreateCall()
            Actions.CREATE_EVENT -> presenter.openCreateEvent()
            Actions.CREATE_TASK -> presenter.openCreateTask()
            Actions.TO_MYSELF -> presenter.openWriteToMyself()
        }
    }

    /**
     * Builds a send intent from WriteActivity's route, redirects it to SharingActivity and records
     * how the email was opened. A non-null targetEmail goes into EXTRA_EMAIL as a one-element
     * array, the String array form that extra uses; null leaves the recipients empty. The activity
     * starts only while a context is attached, but the drawer closes either way.
     */
    override fun openWriteEmail(targetEmail: String?, way: WayToOpenNewEmail) {
        val intent = WriteActivity.createIntentForRoute(requireContext(), Intent.ACTION_SEND)
            .setClass(requireContext(), SharingActivity::class.java)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .apply { WriteActivity.putOpenedFrom(this, way) }

        if (targetEmail != null)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(targetEmail))

        context?.startActivity(intent)
        navDrawerResolver?.closeDrawer()
    }

    override fun openTodoNavigator() {
        TodoNavigator.openTodo()
        navDrawerResolver?.closeDrawer()
    }

    override fun openCalls() {
        CallsActivity.start(requireContext())
        navDrawerResolver?.closeDrawer()
    }

    override fun showCalendarLoadError() {
        showSnackbar(R.string.calendar_page_load_failed)
    }

    override fun onAllContactsClicked() {
        openAddressBook()
    }

    /**
     * Reports the send-to-myself tap to the presenter as a dismissal; nothing is opened here.
     */
    override fun onSendToMyselfClicked() {
        presenter.onDrawerDismissed()
    }

    /**
     * Replaces only the adapter's contacts; the action rows stay as they are.
     */
    override fun setContacts(contacts: List<ContactModel>, emailToMyselfStyleInContacts: EmailToMyselfStyle?) {
        contactsSectionAdapter.updateContacts(contacts, emailToMyselfStyleInContacts)
    }

    /**
     * Asks the presenter to load action data with the current context, then closes the drawer.
     */
    override fun onActionsReady() {
        presenter.loadActionsData(requireContext())
        navDrawerResolver?.closeDrawer()
    }

    override fun close() {
        navDrawerResolver?.closeDrawer()
    }

    /**
     * Fills both sections, then on landscape phones only expands and scrolls the sheet.
     */
    override fun showNewActions(contacts: List<ContactModel>, actions: List<ActionWithPosition>, emailToMyselfStyleInContacts: EmailToMyselfStyle?) {
        populateSections(contacts, actions, emailToMyselfStyleInContacts)
        scheduleScrollDown()
    }

    /**
     * The presenter is created here, before any view exists, so onViewCreated can call onShow on
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = presenterFactory.createNewActionsPresenter(this)
        snackbarUpdater = activity as? SnackbarUpdater
        navDrawerResolver = activity as? NavDrawerResolver
        contactsSectionAdapter = ContactsSectionAdapter(requireContext(), this)
    }

    override fun onResume() {
        super.onResume()
        // After a pause or recreation the button may show 0 degrees while isFabRotated already
        // blocks a new animation, so the final angle is set directly.
        if (isFabRotated && closeFab.rotation == 0f) {
            closeFab.rotation = 45f
        }
    }

    /**
     * Only the rotation flag is saved; contacts and actions are rebuilt through presenter.onShow
     * in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(isShownExtraKey, isFabRotated)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contactsSection = view.findViewById(R.id.popular_contacts)
        addContactSpacing(contactsSection)

        actionLayout = view.findViewById(R.id.actions_list)

        closeFab = view.findViewById(R.id.close_fab)
        closeFab.setOnClickListener { presenter.onClose() }

        // Restored before the sheet callback is added, so a collapse after recreation does not
        // replay the rotation.
        if (savedInstanceState != null) isFabRotated = savedInstanceState.getBoolean(isShownExtraKey, false)
        // Drops a callback left from an earlier view so that only one callback drives the button.
        fabCallback?.let { removeBottomSheetCallback(it) }
        fabCallback = addBottomSheetCallback {
            // On hide, the running rotation is cancelled and the callback removes itself; on
            // collapse the button rotates, but only while the fragment is added, since
            // animateCloseFab touches closeFab.
            setOnStateChangedListener { _, newState ->
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    closeFabAnimator?.let { it.cancel() }
                    removeBottomSheetCallback(this@addBottomSheetCallback)
                } else if ((newState == BottomSheetBehavior.STATE_COLLAPSED) && isAdded) {
                    animateCloseFab()
                }
            }
        }
        // Called only after every view and callback is in place, since the presenter may answer at
        // once with showNewActions.
        presenter.onShow()

    }

    /**
     * A cancelled dialog is reported to the presenter in place of the base class handling.
     */
    override fun onCancel(dialog: DialogInterface) {
        presenter.onCancel()
    }

    /**
     * Routes a portal URI built from a fixed base plus two query parameters, then closes the
     * drawer.
     */
    override fun openWriteMessage() {
        val clearTaskUri = Uri.parse("portal://Marusia/user_input_event")
            .buildUpon()
            .appendQueryParameter("event", "mail_write_message_event")
            .appendQueryParameter("utm_from", "menu_plus")
            .build()
        Portal.router.route(clearTaskUri)
        navDrawerResolver?.closeDrawer()
    }

    /**
     * Also the path taken by the all-contacts tap; the drawer closes after routing.
     */
    override fun openAddressBook() {
        val uri = Uri.parse("portal://AddressBook")
        Portal.router.route(uri)
        navDrawerResolver?.closeDrawer()
    }

    /**
     * Only phones in landscape go on; portrait or tablet returns at once. The scroll is posted so
     * that it runs after layout, and the rotation waits 300 ms, the same length as the rotation
     * itself.
     */
    private fun scheduleScrollDown() {
        val context = requireContext()
        if (!SystemUtils.isLandscape(context) || SystemUtils.isTablet(context)) return
        // Expand the sheet, scroll it to the bottom and rotate the close button a bit later
        scrollLayout = view?.findViewById(R.id.scroll_layout)
        expand()
        scrollLayout?.post { scrollNestedToBottom() }
        Handler(Looper.getMainLooper()).postDelayed({ animateCloseFab() }, 300L)
    }

    /**
     * Closes the drawer before posting the message to the activity's snackbar host; with no host
     * the message is dropped.
     */
    private fun showSnackbar(@StringRes id: Int) {
        navDrawerResolver?.closeDrawer()
        val params = SnackbarParams().setMessage(getString(id))
        snackbarUpdater?.addSnackbar(params)
    }

    /**
     * Inflates one action row without attaching it, since the caller adds it. The DTO position is
     * zero-based, and 1 is added before comparing with presenter.selectedPosition: for an action
     * at position 2, actionPosition is 3, so the row is bold and highlighted only when
     * selectedPosition is 3.
     */
    private fun createActionView(parent: ViewGroup, actionDTO: ActionWithPosition): View {
        val actionItem =
            LayoutInflater.from(requireContext()).inflate(R.layout.new_action_item, parent, false)

        actionItem.isClickable = true
        actionItem.isFocusable = true

        val currentPosition = presenter.selectedPosition
        val action = actionDTO.action
        val actionPosition = actionDTO.position + 1

        val actionName = actionItem.findViewById<TextView>(R.id.action_name)
        val actionHeaderText = context?.getString(action.titleResId)

        if (actionPosition == currentPosition) {
            actionName.setTypeface(null, Typeface.BOLD)
        }

        actionName.text = actionHeaderText

        val actionIcon = actionItem.findViewById<ImageView>(R.id.action_icon)

        if (actionPosition == currentPosition) {
            actionIcon.setImageState(highlightedStateAttrs, true)
        }

        actionIcon.setImageResource(action.drawableResId)

        // Each row takes its id from its action, so rows can be found by id.
        actionItem.id = action.viewId
        actionItem.setOnClickListener { dispatchAction(action) }
        return actionItem
    }

    /**
     * Scrolls to the bottom edge; does nothing while scrollLayout is null.
     */
    private fun scrollNestedToBottom() {
        scrollLayout?.let { it.fullScroll(View.FOCUS_DOWN) }
    }

    /**
     * Builds, without starting, a 300 ms rotation to 45 degrees, the same angle onResume sets
     * directly.
     */
    private fun createRotateAnimator(interpolator: Interpolator): ViewPropertyAnimator {
        return closeFab.animate()
            .rotation(45f)
            .setInterpolator(interpolator)
            .setDuration(300L)
    }

    /**
     * isFabRotated is set once the animation starts, so later calls from the collapse callback,
     * the delayed runnable or the Java entry point return at once.
     */
    private fun animateCloseFab() {
        if (!isFabRotated) {
            closeFabAnimator = createRotateAnimator(AccelerateInterpolator())
            closeFabAnimator?.start()
            isFabRotated = true
        }
    }

    /**
     * Reads the gap between contacts from a dimension resource and passes it with 0 to
     * DistanceItemDecoration.
     */
    private fun addContactSpacing(contactsSection: RecyclerView) {
        val spaceBetweenContacts =
            resources.getDimensionPixelSize(R.dimen.new_actions_space_between_contacts)
        contactsSection.addItemDecoration(
            DistanceItemDecoration(spaceBetweenContacts, 0)
        )
    }
}
