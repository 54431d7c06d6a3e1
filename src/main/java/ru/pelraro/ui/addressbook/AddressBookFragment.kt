/*
 * Shows the user's contacts as a scrolling list, wired to an AddressBookPresenter that decides
 * what to show and calls back into this fragment. onAttach resolves the host collaborators, and
 * onCreateView builds the list, the permission delegate, the presenter and the toolbar. The
 * presenter then calls createView with its configuration, and only there are the combined adapter,
 * the calls promo and popular-contacts adapters and the list decorations built. Contact data then
 * arrives through showViewState and showLastSeenContacts. A scroll listener sends the contacts
 * currently on screen back to the presenter, so last-seen data can be refreshed for them.
 */
package ru.pelraro.ui.addressbook

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.my.mail.R

import kotlin.jvm.JvmStatic
import kotlin.math.max

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.Permission
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.features.SearchFromScreen
import ru.pelraro.portal.kit.search.PortalSearchHelper
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.addressbook.base.FragmentPermissionDelegate
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.header.LetterHeaderDecoration
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.addressbook.popular.PopularContactsAdapter
import ru.pelraro.ui.addressbook.popular.PopularContactsDelegate
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import ru.pelraro.ui.fragments.ShowCounters
import ru.pelraro.ui.fragments.adapter.MarginItemDecorator
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.ui.fragments.mailbox.newmail.AdressBookPermissionListener
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.ui.moretab.MoreTabAdapter
import ru.pelraro.ui.moretab.MoreTabListItemsFactoryImpl
import ru.pelraro.ui.moretab.MoreTabNavigatorImpl
import ru.pelraro.uikit.dialog.ProgressDialog
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

open class AddressBookFragment : AbstractAccessFragment(), AddressBookPresenter.View {
    private var toolbar: CustomToolbar? = null
    protected lateinit var contactList: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var portalTracker: PortalTracker
    /**
     * Assigned only in createView, so the presenter callbacks that touch it first check
     * isInitialized and do nothing before then.
     */
    private lateinit var contactListAdapter: PermissionedAddressBookAdapter
    private lateinit var toolbarConfigurationResolver: ToolbarConfigurationResolver
    protected open lateinit var presenter: AddressBookPresenter
    protected lateinit var permissionsDelegate: AddressBookPresenter.PermissionsDelegate
    protected lateinit var addressBookListener: AddressBookFragmentListener
    /**
     * Read from the arguments at the start of createView and passed into both contact adapters, so
     * it must be set before they are built.
     */
    private var callContactEnabled = false
    private var progressDialog: ProgressDialog? = null
    private lateinit var callsPromoAdapter: MoreTabAdapter
    private lateinit var popularContactsDelegate: PopularContactsDelegate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = requireActivity()
        toolbarConfigurationResolver = CastUtils.checkedCastTo(
            activity,
            ToolbarConfigurationResolver::class.java
        )
        portalTracker = Portal.getPortalTracker()
        // A listener stored in the arguments wins; otherwise the host activity itself must act as
        // the listener.
        addressBookListener = resolveListener(activity)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)
        contactList = view.findViewById(R.id.list)
        layoutManager = LinearLayoutManager(requireContext())
        contactList.setLayoutManager(layoutManager)
        // The delegate must exist before createPresenter runs, because the presenter is created
        // with it.
        permissionsDelegate = FragmentPermissionDelegate(requireActivity())
        presenter = createPresenter()
        setupToolbar(view)
        return view
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Contacts are reloaded whatever the user answered; the presenter re-checks the permission
        // itself.
        presenter.loadContacts()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads, so contacts changed outside the app show up on return.
        presenter.loadContacts()
    }

    override fun createView(accounts: Set<String>, callableDomains: Set<String>,
                            isEmailToMyselfSuggestionConfigEnabled: Boolean, isShowEmailLineInAddressBook: Boolean,
                            isWithLastSeenInfo: Boolean, isWithCallsPromoPlate: Boolean) {
        callContactEnabled = readCallContactEnabled()
        // Always created, even when the promo plate is off; in that case it stays empty and
        // contributes no rows to the combined adapter.
        callsPromoAdapter = MoreTabAdapter(requireContext())
        if (isWithCallsPromoPlate) {
            MailAppDependencies.analytics(context).contactsCallsShown()
            val listItemsFactory = MoreTabListItemsFactoryImpl(requireContext())
            // The calls item opens the calls screen and logs the click when tapped.
            val callsTab = listItemsFactory.createCallsItem {
                val navigator = MoreTabNavigatorImpl(requireActivity())
                navigator.openCalls()
                MailAppDependencies.analytics(context).contactsOnCallsClicked()
            }
            callsPromoAdapter.setItems(listOf(callsTab))
        }
        val popularContactsAdapter = createPopularContactsAdapter(accounts, callableDomains)
        // The delegate gets the same adapter instance that goes into the combined adapter, so
        // whatever the delegate loads appears in the main list.
        popularContactsDelegate = PopularContactsDelegate(presenterFactory, popularContactsAdapter)

        // The email-to-myself row is enabled only when the fragment argument and the presenter's
        // config flag are both true. Its login is null unless the address-book flag is on and the
        // argument was supplied.
        contactListAdapter = PermissionedAddressBookAdapter(
            activity,
            createAddressBookAdapter(accounts, callableDomains),
            AdressBookPermissionListener(this, requireActivity().getApplicationContext()),
            ShowCounters.get(requireContext()),
            PermissionedAddressBookAdapter.createEmailToMyselfAdapter(requireContext(),
                isEmailToMyselfIncluded() && isEmailToMyselfSuggestionConfigEnabled,
                getEmailToMyselfLogin(isShowEmailLineInAddressBook),
                addressBookListener),
            popularContactsAdapter,
            callsPromoAdapter)
        contactList.setAdapter(contactListAdapter)
        contactList.addItemDecoration(ContactsCallsPromoDecoration(contactListAdapter, requireContext()))
        contactList.addItemDecoration(ContactsListDecoration(contactListAdapter))
        contactList.addItemDecoration(LetterHeaderDecoration(contactListAdapter, requireContext()))
        if (isWithLastSeenInfo) {
            // Visible-range reporting is only needed when last-seen info is shown.
            contactList.addOnScrollListener(scrollListener)
        }
        val itemDecoration = MarginItemDecorator.Builder.from(requireContext())
            .withFirstMargin()
            .withTopMarginRes(R.dimen.list_boundary_padding)
            .withLastMargin()
            .withBottomMarginRes(R.dimen.list_boundary_padding)
            .build()
        contactList.addItemDecoration(itemDecoration)
        // The adapter exists by now, so showPermissionRationale actually refreshes its permission
        // row instead of being skipped.
        if (!permissionsDelegate.hasPermission(Permission.READ_CONTACTS)) {
            showPermissionRationale()
        }
        popularContactsDelegate.attachPresenter()
    }

    override fun openSearch() {
        activity?.let {
            PortalSearchHelper.openSearch(it, SearchFromScreen.CONTACTS)
        }
    }

    override fun showViewState(contacts: List<ContactViewState>) {
        // Contacts pushed before createView has built the adapter are dropped, and the load is not
        // tracked as finished.
        if (::contactListAdapter.isInitialized) {
            contactListAdapter.setContacts(contacts)
            portalTracker.trackAppLoadFinished("AddressBook")
        }
    }

    override fun showPermissionRationale() {
        if (::contactListAdapter.isInitialized) {
            contactListAdapter.refreshPermission()
        }
    }

    override fun showProgress() {
        // Each call creates a new dialog and replaces the stored reference, so hideProgress only
        // dismisses the latest one.
        progressDialog = ProgressDialog(activity).apply {
            setMessage(requireActivity().getString(R.string.mailbox_progress_load_addressbook))
            show()
        }
    }

    override fun hideProgress() {
        // The reference is kept after dismissing, so a second call finds the dialog no longer
        // showing and does nothing.
        if (progressDialog != null && progressDialog?.isShowing() == true) {
            progressDialog?.dismiss()
        }
    }

    override fun showEmptyState() {
        // requireContext throws once the fragment is detached, so the message is skipped in that
        // case.
        if (isAdded()) {
            AppReporter.getErrorReporter(requireContext()).createBuilder()
                .withMessageRes(R.string.contacts_empty_addressbook)
                .show()
        }
    }

    override fun showLastSeenContacts(contacts: List<ContactViewState>) {
        if (::contactListAdapter.isInitialized) {
            contactListAdapter.updateContacts(contacts)
        }
    }

    /**
     * The methods from here on are open hooks that let subclasses swap the layout, presenter,
     * toolbar and adapters.
     */
    protected open fun getLayoutResId(): Int {
        return R.layout.address_book
    }

    protected open fun createPresenter(): AddressBookPresenter {
        return presenterFactory.createAddressBookPresenter(this, permissionsDelegate)
    }

    protected open fun getToolbarConfiguration(): ThemeToolbarConfiguration {
        return toolbarConfigurationResolver.toolbarConfiguration
    }

    protected open fun setupToolbar(view: View) {
        val appBarLayout = view.findViewById<View>(R.id.action_bar_shadow)
        val toolbar = view.findViewById<CustomToolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.contacts)
        // This local value is the configurator's result, not the field of the same name, and the
        // up icon comes from it.
        val toolbarConfigurationResolver = ToolbarConfigurator()
            .configure(requireActivity(), toolbar, appBarLayout)
        toolbar.setNavigationOnClickListener(AddressBookFragmentClickListener(this))
        toolbar.setNavigationIcon(toolbarConfigurationResolver.getConfiguration().getUpIcon())
        this.toolbar = toolbar
        // The base class returns false here, so only subclasses that override it get a search
        // menu.
        if (shouldShowSearchIcon()) {
            setupSearchIcon()
        }
    }

    protected open fun setupSearchIcon() {
        // Prevents inflating the menu and logging the analytics event twice if setup runs again on
        // the same toolbar.
        if (!isSearchItemPresent()) {
            inflateToolbarMenu()

            MailAppDependencies.analytics(context).onContactsSearchIconShown("AddressBook")
        }
    }

    protected open fun shouldShowSearchIcon(): Boolean {
        return false
    }

    protected open fun createAddressBookAdapter(accounts: Set<String>, callableDomains: Set<String>): AddressBookAdapter {
        return AddressBookAdapter(requireActivity(),
            Locator.from(requireContext()).locate(ImageLoaderRepository::class.java),
            Locator.from(requireContext()).locate(LastSeenManager::class.java),
            addressBookListener, callContactEnabled, accounts, callableDomains)
    }

    protected open fun createPopularContactsAdapter(accounts: Set<String>, callableDomains: Set<String>): PopularContactsAdapter {
        return PopularContactsAdapter(requireActivity(),
            Locator.from(requireContext()).locate(ImageLoaderRepository::class.java),
            Locator.from(requireContext()).locate(LastSeenManager::class.java),
            addressBookListener, callContactEnabled, accounts, callableDomains)
    }

    private fun isSearchItemPresent(): Boolean {
        return toolbar?.getMenu()?.findItem(R.id.search_menu_item) != null
    }

    private fun inflateToolbarMenu() {
        val toolbar = this.toolbar ?: return
        toolbar.inflateMenu(R.menu.address_book_menu)
        toolbar.setOnMenuItemClickListener(AddressBookMenuItemClickListener(this))
        // Tints the first menu item, which is assumed to be the search icon from the inflated
        // menu.
        tintMenuIcon(toolbar.getMenu().getItem(0), ContextCompat.getColor(requireContext(), R.color.icon_accent))
    }

    private fun handleToolbarMenuItem(menuItem: MenuItem): Boolean {
        // Returning true consumes the click; any other item is left for default handling.
        if (menuItem.itemId == R.id.search_menu_item) {
            presenter.onSearchClicked()
            MailAppDependencies.analytics(context).onContactsSearchIconClicked("AddressBook")
            return true
        }
        return false
    }

    private fun readCallContactEnabled(): Boolean {
        val arguments = this.arguments
        return arguments != null && arguments.getBoolean(CALL_CONTACT_ENABLED_TAG, false)
    }

    private fun isEmailToMyselfIncluded(): Boolean {
        // The null check comes first because requireArguments throws when no arguments were set.
        return this.arguments != null && requireArguments().getBoolean("include_email_to_myself", false)
    }

    private fun resolveListener(activity: Activity): AddressBookFragmentListener {
        val arguments = this.arguments
        if (arguments != null) {
            // newFragmentWithCallContacts stores a listener here. If the value is missing or of
            // another type, the code falls through to the activity.
            val listener = arguments.getSerializable("address_book_listener")
            if (listener is AddressBookFragmentListener) {
                return listener
            }
        }
        return CastUtils.checkedCastTo<AddressBookFragmentListener>(activity, AddressBookFragmentListener::class.java)
    }

    /**
     * The login is returned only when the presenter allows the email line and the argument carries
     * one; otherwise it is null.
     */
    private fun getEmailToMyselfLogin(isShowEmailLineInAddressBook: Boolean): String? {
        var login: String? = null
        if (isShowEmailLineInAddressBook) {
            val arguments = this.arguments
            if (arguments != null) {
                login = arguments.getString("email_to_myself_login", null)
            }
        }
        return login
    }

    private fun tintMenuIcon(menuItem: MenuItem, color: Int) {
        val drawable = menuItem.icon
        // Mutating first keeps the colour filter from spreading to other users of the same
        // drawable resource.
        drawable?.mutate()
        drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    // Passes the contacts currently on screen to the presenter once the list stops moving.
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Maps the attached views to contact indexes by removing the header rows. With 10
        // children, 2 header items and first visible position 5, from is 3 and to is 13. With
        // first visible position 0, from is -2, which is clamped to 0, while to stays at 8.
        private fun loadVisibleContacts() {
            val childCount = layoutManager.getChildCount()
            val headerSize = contactListAdapter.getHeaderItemCount()
            // When no more views are attached than there are header rows, nothing is sent.
            if (childCount > headerSize) {
                val from = layoutManager.findFirstVisibleItemPosition() - headerSize
                val to = from + childCount
                val contacts = contactListAdapter.getContactRange(max(from, 0), to)
                presenter.updateContacts(contacts)
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Waiting for idle avoids sending ranges to the presenter while a fling is still
            // moving the list.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                loadVisibleContacts()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // RecyclerView reports a zero dy after a layout pass, such as after new data is set,
            // so the visible range is also sent without any user scroll.
            if (dy == 0) {
                loadVisibleContacts()
            }
        }
    }

    companion object {
        /**
         * These keys must match the string literals read back in resolveListener,
         * isEmailToMyselfIncluded and getEmailToMyselfLogin.
         */
        private const val CALL_CONTACT_ENABLED_TAG = "call_contact_enabled_listener"
        private const val ADDRESS_BOOK_LISTENER_TAG = "address_book_listener"
        private const val INCLUDE_EMAIL_TO_MYSELF = "include_email_to_myself"
        private const val EMAIL_TO_MYSELF_LOGIN = "email_to_myself_login"

        /**
         * Static entry point for the navigation click listener; it closes the whole host activity.
         */
        @JvmStatic fun finishOnClick(f: AddressBookFragment, view: View) = f.requireActivity().finish()
        /**
         * Static bridge that lets outside callers reach the private menu handler.
         */
        @JvmStatic fun onToolbarMenuItemClick(f: AddressBookFragment, item: MenuItem) = f.handleToolbarMenuItem(item)

        /**
         * With no arguments, the listener comes from the activity, contact calling is off and
         * there is no email-to-myself row.
         */
        @JvmStatic
        fun newFragment(): AddressBookFragment = AddressBookFragment()

        @JvmStatic
        fun newFragmentWithEmail(myEmail: String): AddressBookFragment {
            // Turns on the email-to-myself row with the given login. The row still also needs the
            // presenter's config flags.
            val fragment = AddressBookFragment()
            val arguments = Bundle()
            arguments.putBoolean(INCLUDE_EMAIL_TO_MYSELF, true)
            arguments.putString(EMAIL_TO_MYSELF_LOGIN, myEmail)
            fragment.setArguments(arguments)
            return fragment
        }

        @JvmStatic
        fun newFragmentWithCallContacts(isP2pEnabled: Boolean): AddressBookFragment {
            // Supplies a fixed listener through the arguments, so the host activity does not need
            // to implement it. The flag decides whether contacts can be called.
            val fragment = AddressBookFragment()
            val arguments = Bundle()
            arguments.putSerializable(ADDRESS_BOOK_LISTENER_TAG, BrowseContactAddressBookListener)
            arguments.putBoolean(CALL_CONTACT_ENABLED_TAG, isP2pEnabled)
            fragment.setArguments(arguments)
            return fragment
        }
    }
}
