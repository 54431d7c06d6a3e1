/*
 * Shows one mail filter read-only. The fragment reads the filter id and account from its
 * arguments, builds the toolbar and views, and then creates the presenter. The presenter pushes
 * the sender addresses, target folder name and mark-as-read flag back through the View methods.
 * The edit menu item goes to the presenter, which asks the fragment to start the edit screen for a
 * result. When that screen returns an updated filter id, the fragment stores it in its arguments
 * and passes it to the presenter, so the filter is reloaded.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.fragments.mailbox.newmail.EmailBubble
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.Locator
import androidx.core.os.bundleOf

class ViewFilterFragment : AbstractAccessFragmentCore(), ViewFilterPresenter.View {

    private lateinit var presenter: ViewFilterPresenter
    private lateinit var fromView: CompoundLetterView
    private lateinit var markAsRead: CheckBox
    private lateinit var moveToFolderName: TextView

    /**
     * Read from the arguments on every access, so later calls see the id written by
     * handleRequestResult; a missing id throws IllegalArgumentException.
     */
    private val filterId: String
        get() = requireNotNull(requireArguments().getString(ARG_FILTER_ID)) { "Filter id must be provided" }

    private val account: String
        get() = requireNotNull(requireArguments().getString(ARG_ACCOUNT)) { "Account must be provided" }

    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        private const val ARG_FILTER_ID = "filter_id"
        private const val ARG_ACCOUNT = "account_name"

        // Forwards to the private finish handler; the view argument is passed along, but
        // finishHostActivity does not use it.
        @JvmStatic
        fun handleClick(fragment: ViewFilterFragment, view: View) {
            fragment.finishHostActivity(view)
        }

        @JvmStatic
        fun handleMenuItemClick(fragment: ViewFilterFragment, item: MenuItem): Boolean = fragment.onMenuItemClick(item)

        @JvmStatic
        fun newInstance(filterId: String, accountName: String): ViewFilterFragment =
            ViewFilterFragment().apply {
                arguments = bundleOf(ARG_FILTER_ID to filterId, ARG_ACCOUNT to accountName)
            }

        // Reads the same extra keys that openEditFilterScreen writes; a missing extra throws
        // IllegalArgumentException before any fragment is made.
        @JvmStatic
        fun fromIntent(intent: Intent): ViewFilterFragment {
            val filterId = requireNotNull(intent.getStringExtra(ARG_FILTER_ID)) {
                "Provide filter id in intent"
            }
            val accountName = requireNotNull(intent.getStringExtra(ARG_ACCOUNT)) {
                "Provide account name in intent"
            }

            return newInstance(filterId, accountName)
        }
    }

    private fun setupToolbar(rootView: View) {
        val actionBarShadow: View = rootView.findViewById(R.id.action_bar_shadow)
        val toolbar: CustomToolbar = rootView.findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.filter)
        // The up icon and the menu resource both come from the configuration returned here, so the
        // edit item reaches onMenuItemClick only if that menu contains it.
        val toolbarManager = ToolbarConfigurator().configure(requireActivity(), toolbar, actionBarShadow)
        toolbar.setNavigationIcon(toolbarManager.getConfiguration().getUpIcon())
        toolbar.setNavigationOnClickListener(ViewFilterClickListener(this))
        toolbar.inflateMenu(toolbarManager.getConfiguration().getFilterViewMenu())
        toolbar.setOnMenuItemClickListener(ViewFilterMenuItemClickListener(this))
    }

    private fun finishHostActivity(view: View) {
        requireActivity().finish()
    }

    /**
     * Only the edit item is consumed and returns true; any other id returns false, leaving the
     * click unhandled here.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.toolbar_action_filter_edit -> {
                presenter.onEditClicked()
                true
            }
            else -> false
        }

    override fun showFromEmails(fromEmails: List<String>) {
        fromView.clearAddresses()
        fromEmails.forEach {
            fromView.addBubble(EmailBubble(it))
        }

        // Disabled after the bubbles are added, so the list is for display only; an empty list
        // leaves the view cleared.
        fromView.isEnabled = false
    }

    override fun showFolderName(folderName: String) {
        moveToFolderName.text = folderName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.filter, container, false)

        setupToolbar(rootView)

        rootView.findViewById<CompoundLetterView>(R.id.from).apply {
            fromView = this
            findViewById<View>(R.id.users_icon).visibility = View.INVISIBLE
            setAddressAdapter(null)
        }

        moveToFolderName = rootView.findViewById(R.id.folder)
        markAsRead = rootView.findViewById(R.id.mark_as_read)

        return rootView
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView has set the lateinit views, so presenter callbacks made while it
        // observes its channels find them assigned; reading account or filterId here throws if the
        // arguments lack them.
        presenter = presenterFactory.createViewFilterPresenter(this, account, filterId)
    }

    override fun openEditFilterScreen() {
        val intent = Locator.from(context).locate(Navigator::class.java).createIntentForAction(R.string.action_edit_filter)
        intent.putExtra(ARG_FILTER_ID, filterId)
        intent.putExtra(ARG_ACCOUNT, account)
        startActivityWithCode(intent, RequestCode.UPDATE_FILTER)
    }

    override fun setMarkAsRead(markAsRead: Boolean) {
        this.markAsRead.isChecked = markAsRead
    }

    override fun handleRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        super.handleRequestResult(requestCode, resultCode, data)
        // All three conditions must hold: a cancelled edit, another request code or missing data
        // leaves the current filter unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.UPDATE_FILTER && data != null) {
            val newFilterId = data.getStringExtra("updated_filter_id")
            if (newFilterId != null) {
                // Written back into the arguments so that filterId, and any later
                // openEditFilterScreen call, use the new id.
                requireArguments().putString(ARG_FILTER_ID, newFilterId)
                presenter.updateFilterId(newFilterId)
            }
        }
    }

    override fun showToast(message: String) {
        AppReporter.from(activity).createBuilder().withMessage(message).show()
    }
}
