/*
 * Screen for creating a mail filter. It inflates the form, wires the toolbar, the sender bubble
 * input and two checkbox rows, and passes every user action to NewFilterPresenter. The presenter
 * calls back through the View methods to set checkboxes, the folder name, the bubbles and the save
 * button. The presenter is built in onViewCreated, after onCreateView has bound every view, and
 * the result delegate wraps it. Saving ends in createFilter, which opens a progress dialog
 * targeted back at this fragment; dialog and activity results return through handleRequestResult
 * to that delegate.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.logic.addressbook.ExcludableEmailAdapter
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.addressbook.AddressBookActivity
import ru.pelraro.ui.addressbook.PermissionedAddressbookAutoCompleteAdapter
import ru.pelraro.ui.dialogs.CreateFilterProgress
import ru.pelraro.ui.fragments.ShowCounter
import ru.pelraro.ui.fragments.ShowCounters
import ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialog
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.FilterActivityResultDelegate
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.fragments.mailbox.newmail.EmailBubble
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.util.ActivityResultListener
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AppReporter
import androidx.core.os.bundleOf

@LogConfig(logLevel = Level.D, logTag = "NewFilterFragment")
open class NewFilterFragment : AbstractAccessFragment(), NewFilterPresenter.View {

    /**
     * Assigned in setupToolbar during onCreateView; onCreateOptionsMenu reads it, so the view must
     * exist before the menu is built.
     */
    protected lateinit var toolbarManager: ToolbarManager

    protected lateinit var folderView: TextView

    /**
     * Bubble input holding the sender addresses; it starts with no suggestion adapter, and
     * updateAddressSuggestions fills one in on every resume.
     */
    protected lateinit var fromView: CompoundLetterView

    protected lateinit var toolbar: CustomToolbar

    /**
     * Neither checkbox handles taps itself; only setMarkAsRead and setApplyToInbox change their
     * checked state.
     */
    private lateinit var markAsReadCheckBox: CheckBox
    private lateinit var applyToInboxCheckBox: CheckBox

    /**
     * Null until the first onResume, where it is fetched again each time and passed to the
     * suggestion adapter factory.
     */
    private var counter: ShowCounter? = null

    /**
     * Built in initPresenter from onViewCreated; any menu callback or companion entry point that
     * reaches it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: NewFilterPresenter
    private lateinit var activityResultDelegate: ActivityResultListener

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu resource comes from the toolbar configuration, not from a fixed layout id.
        inflater.inflate(toolbarManager.getConfiguration().getNewFilterMenu(), menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.new_filter, container, false)

        // The toolbar is set up first so that toolbarManager exists before the options menu is
        // inflated.
        setupToolbar(root)
        initFromView(root)

        root.findViewById<View>(R.id.moveTo).setOnClickListener(NewFilterMoveToClickListener(this))
        folderView = root.findViewById(R.id.folder)

        markAsReadCheckBox = root.findViewById(R.id.mark_as_read)
        // Turning off clicks on the box lets taps fall through to the surrounding row, whose
        // listener reports the change.
        markAsReadCheckBox.isClickable = false
        root.findViewById<View>(R.id.mark_as_read_container).setOnClickListener(NewFilterMarkAsReadClickListener(this))

        applyToInboxCheckBox = root.findViewById(R.id.apply_to_inbox)
        applyToInboxCheckBox.isClickable = false
        root.findViewById<View>(R.id.apply_to_messages_container).setOnClickListener(NewFilterApplyToMessagesClickListener(this))

        return root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Base handlers get the first chance to consume the item; only unhandled ids reach the
        // cases below.
        if (super.onOptionsItemSelected(item)) {
            return true
        }
        return when (item.itemId) {
            // Up navigation closes the whole host activity rather than popping the fragment.
            android.R.id.home -> {
                requireActivity().finish()
                true
            }

            R.id.toolbar_action_save_filter -> {
                presenter.onSaveClicked()
                true
            }

            else -> false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The presenter is asked on every menu preparation, so the save item's enabled state is
        // set each time the menu is redrawn.
        presenter.onPrepareMenu()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Suggestions are rebuilt only when the contacts permission no longer needs requesting; a
        // denial leaves the current adapter in place.
        if (!Permission.READ_CONTACTS.shouldBeRequested(requireActivity())) {
            updateAddressSuggestions()
        }
    }

    private fun initFromView(view: View) {
        fromView = view.findViewById(R.id.from)
        // No adapter yet; a real one is attached in onResume.
        fromView.setAddressAdapter(null)
        fromView.setIconClickListener(NewFilterIconClickListener(this))
        fromView.setChangeBubbleCountListener(NewFilterBubbleCountListener(this))
        fromView.setFirstCharDeletedListener(NewFilterFirstCharDeletedListener(this))
        fromView.setPermissionRequestListener(FragmentPermissionListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupToolbar(view: View) {
        // The cast throws ClassCastException if the host activity is not a BaseMailActivity.
        val activity = activity as BaseMailActivity
        val actionShadow = view.findViewById<View>(R.id.action_bar_shadow)
        toolbar = view.findViewById(R.id.toolbar)
        activity.setSupportActionBar(toolbar)
        val ab = activity.supportActionBar
        ab?.setTitle(getTitleResId())
        toolbarManager = ToolbarConfigurator().configure(activity, toolbar, actionShadow)
        toolbar.setNavigationIcon(toolbarManager.getConfiguration().getUpIcon())
    }

    override fun setApplyToInbox(applyToInbox: Boolean) {
        applyToInboxCheckBox.isChecked = applyToInbox
    }

    /**
     * The chosen folder comes back under MOVE_TO_FOLDER; commitAllowingStateLoss avoids an
     * exception if state is already saved, but the dialog may then be lost on restore.
     */
    override fun showFolderChooser(account: String) {
        FoldersDialog.newInstance(
            account,
            R.string.action_move_to_folder,
            0L
        ).apply {
            setTargetWithCode(this@NewFilterFragment, RequestCode.MOVE_TO_FOLDER)
            this@NewFilterFragment.parentFragmentManager.beginTransaction()
                .add(this, "FOLDER_SELECTION_DIALOG")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Clearing first makes repeated calls replace the bubbles instead of appending; an empty list
     * leaves the input with no bubbles.
     */
    override fun setFromEmails(fromEmails: List<String>) {
        fromView.clearAddresses()
        fromEmails.forEach {
            fromView.addBubble(EmailBubble(it))
        }
    }

    /**
     * Example: with applyToInbox true the builder gets setApplyToFolders(0L); with false that
     * setter is never called, so the parameters carry no apply-to folders.
     */
    protected fun buildFilterParameters(
        fromEmails: List<String>,
        folderId: Long,
        markAsRead: Boolean,
        applyToInbox: Boolean
    ): FilterParameters {
        return FilterParameters.Builder()
            .setFroms(fromEmails)
            .setMoveFolderId(folderId)
            .setMarkAsRead(markAsRead)
            .apply {
                if (applyToInbox) {
                    setApplyToFolders(0L)
                }
            }.build()
    }

    override fun showAddressBook() {
        // The picked address returns through handleRequestResult with ADD_ADDRESS.
        startActivityWithCode(AddressBookActivity.createIntent(this.activity), RequestCode.ADD_ADDRESS)
    }

    /**
     * Open so subclasses can build a different presenter; init gets the fragment arguments,
     * including from_emails, plus any saved state.
     */
    protected open fun initPresenter(savedInstanceState: Bundle?) {
        val factory = presenterFactory
        val accountName = requireArguments().getString("account_name", "")
        presenter = factory.createNewFilterPresenter(this, accountName)
        presenter.init(requireArguments(), savedInstanceState)
    }

    @StringRes
    protected open fun getTitleResId(): Int = R.string.add_filter

    override fun showFolderName(folderName: String) {
        folderView.text = folderName
    }

    override fun addFromEmail(email: String) {
        fromView.addBubble(EmailBubble(email))
    }

    /**
     * The progress dialog reports its outcome to this fragment with FILTER_ADDED_SUCCESS.
     */
    override fun createFilter(account: String, fromEmails: List<String>, folderId: Long, markAsRead: Boolean, applyToInbox: Boolean) {
        val newFilterParam = buildFilterParameters(fromEmails, folderId, markAsRead, applyToInbox)
        CreateFilterProgress.newInstance(newFilterParam, account).apply {
            setTargetWithCode(this@NewFilterFragment, RequestCode.FILTER_ADDED_SUCCESS)
            show(this@NewFilterFragment.parentFragmentManager, "progress_dialog")
        }
    }

    override fun finish() {
        requireActivity().finish()
    }

    override fun onResume() {
        super.onResume()
        counter = ShowCounters.get(activity)
        updateAddressSuggestions()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes its own state into the bundle, and init receives it back after
        // recreation.
        presenter.onSaveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are bound by now, so the presenter may call View methods during init.
        initPresenter(savedInstanceState)
        activityResultDelegate = FilterActivityResultDelegate(presenter)
    }

    override fun setMarkAsRead(markAsRead: Boolean) {
        markAsReadCheckBox.isChecked = markAsRead
    }

    override fun handleRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        // The base class handles the request first; every result is then passed to the delegate,
        // which forwards it to the presenter.
        super.handleRequestResult(requestCode, resultCode, data)
        activityResultDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun showToast(message: String) {
        // showToastAlways makes the reporter show the message as a toast.
        AppReporter.from(this.activity).createBuilder().withMessage(message).showToastAlways().show()
    }

    override fun setSaveButtonEnabled(needEnabledSaveButton: Boolean) {
        // findItem returns null when the menu is not inflated yet, and then the call does nothing.
        val item: MenuItem? = toolbar.menu.findItem(R.id.toolbar_action_save_filter)
        item?.isEnabled = needEnabledSaveButton
    }

    override fun resetFromInput() {
        // The reset runs only when there are no bubbles and the text is empty; otherwise the input
        // stays as it is.
        if (fromView.bubbleCount == 0 && fromView.editText.text.isEmpty()) {
            // Clear the input without notifying the text watcher
            val editText: AutoCompleteTextView = fromView.editText
            // Removing the watcher around setText keeps the reset from firing the view's change
            // callbacks; it is added back right after.
            editText.removeTextChangedListener(fromView.textWatcher)
            editText.setText("")
            editText.addTextChangedListener(fromView.textWatcher)
        }
    }

    private fun updateAddressSuggestions() {
        // The text typed so far seeds the new adapter, so suggestions stay in step with the
        // current input.
        val typedAddress = fromView.editText.text.toString()
        val adapter: ExcludableEmailAdapter =
            PermissionedAddressbookAutoCompleteAdapter.create(requireActivity(), counter, typedAddress)
        fromView.setAddressAdapter(adapter)
        // Tells the presenter that the suggestion source was replaced.
        presenter.onAddressAdapterUpdated()
    }

    companion object {
        /**
         * Static entry points that take the fragment and send view events to its presenter.
         */
        @JvmStatic
        fun onMoveToClick(fragment: NewFilterFragment, view: View) {
            fragment.presenter.onChooseFolderClicked()
        }

        @JvmStatic
        fun onMarkAsReadContainerClick(fragment: NewFilterFragment, view: View) {
            // Passes the box's checked state as it stands; the box changes only when setMarkAsRead
            // is called.
            fragment.presenter.onMarkAsReadChanged(fragment.markAsReadCheckBox.isChecked)
        }

        @JvmStatic
        fun onApplyToMessagesContainerClick(fragment: NewFilterFragment, view: View) {
            fragment.presenter.onApplyToInboxChanged(fragment.applyToInboxCheckBox.isChecked)
        }

        @JvmStatic
        fun onRefreshRequested(fragment: NewFilterFragment) {
            fragment.presenter.onAddEmailClicked()
        }

        @JvmStatic
        fun onFromAddressesChanged(fragment: NewFilterFragment) {
            // Sends the whole current recipient list, not just the newly added address.
            fragment.presenter.onAddressesAdded(fragment.fromView.recipients)
        }

        @JvmStatic
        fun onDoneClick(fragment: NewFilterFragment) {
            fragment.presenter.onFirstCharDeleted()
        }

        @JvmStatic
        fun newInstance(accountName: String, fromEmails: Array<String>?): Fragment = NewFilterFragment().apply {
            arguments = bundleOf(
                "account_name" to accountName,
                "from_emails" to fromEmails
            )
        }
    }
}
