/*
 * Address book screen that adapts when a portal app host is present. In that case it uses a portal
 * layout, builds its own toolbar and registers it with the host, and shows progress through the
 * host's spinner. When loading ends, it registers the contact list as the host's scrollable view.
 * Without a host, layout, toolbar and search-icon setup fall back to the base fragment, and the
 * progress overrides only skip the host calls. newInstance stores the browse listener, the calls
 * flag and the search-icon flag in the arguments that are read later.
 */
package ru.pelraro.ui.addressbook

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.ui.RecyclerViewRule
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory

class PortalAddressBookFragment : AddressBookFragment() {

    private var toolbar: CustomToolbar? = null

    override fun getLayoutResId(): Int {
        return if (Portal.getAppHostHolder(this)?.getAppHost() == null) {
            super.getLayoutResId()
        } else {
            R.layout.portal_address_book
        }
    }

    @SuppressLint("InflateParams")
    override fun setupToolbar(view: View) {
        val appHost = Portal.getAppHostHolder(this)?.getAppHost()
        if (appHost != null) {
            // Inflated with no parent; it goes to the host through registerToolbar rather than
            // into this fragment's layout.
            val toolbar = LayoutInflater.from(requireContext()).inflate(R.layout.address_book_portal_toolbar, null, false) as CustomToolbar
            // Kept so that setupSearchIcon finds the icon in this toolbar instead of falling back
            // to the base one.
            this.toolbar = toolbar
            toolbar.setTitle(R.string.contacts)
            val configuration = getToolbarConfiguration()
            val manager = ToolbarManagerFactory().create(requireActivity(), configuration, toolbar)
            // The "AddressBook" key is the same one used for the spinner and scrollable-view
            // registrations.
            appHost.registerToolbar("AddressBook", toolbar, PortalDefaultToolbarThemeChangeProcessor(toolbar, configuration, manager))
            manager.setupToolbar()
            toolbar.setContentInsetsRelative(0, configuration.defaultPadding)
            toolbar.setTitlePadding(configuration.titleLeftMargin, 0, 0, 0)

            val searchIcon = toolbar.findViewById<ImageView>(R.id.icon_search)
            // The icon gets its image, visibility and click handler only when the
            // search_icon_enabled_extra argument is true.
            if (shouldShowSearchIcon()) {
                setupSearchIcon()
                searchIcon.setImageResource(manager.configuration.searchIconRes)
                searchIcon.setOnClickListener(PortalAddressBookClickListener(this))
            }
        } else {
            super.setupToolbar(view)
        }
    }

    override fun setupSearchIcon() {
        val toolbarContainer = toolbar
        // A null toolbar means setupToolbar took the base path, so the base icon handling applies.
        if (toolbarContainer == null) {
            super.setupSearchIcon()
        } else {
            val searchIcon = toolbarContainer.findViewById<ImageView>(R.id.icon_search)
            searchIcon?.visibility = View.VISIBLE
            MailAppDependencies.analytics(context).onContactsSearchIconShown("Portal")
        }
    }

    override fun shouldShowSearchIcon(): Boolean {
        return isSearchIconArgEnabled
    }

    override fun showProgress() {
        Portal.getAppHostHolder(this)?.getAppHost()?.showSpinner("AddressBook")
    }

    override fun hideProgress() {
        val appHost = Portal.getAppHostHolder(this)?.getAppHost()
        appHost?.hideSpinner("AddressBook")
        // Runs each time progress hides, pairing the list with its scroll rule under the same key.
        appHost?.registerScrollableView("AddressBook", RecyclerScrollableView(contactList), RecyclerViewRule(contactList))
    }

    private val isSearchIconArgEnabled: Boolean
        get() {
            val argument = arguments
            // Missing arguments or a missing key both read as false.
            return argument?.getBoolean("search_icon_enabled_extra", false) ?: false
        }

    private fun onSearchIconClick() {
        presenter.onSearchClicked()
        MailAppDependencies.analytics(context).onContactsSearchIconClicked("Portal")
    }

    companion object {

        /**
         * Static entry point that lets click handling reach the private onSearchIconClick.
         */
        @JvmStatic fun handleSearchIconClick(f: PortalAddressBookFragment, view: View) = f.onSearchIconClick()

        @JvmStatic
        fun newInstance(isP2pEnabled: Boolean, withSearchIcon: Boolean): PortalAddressBookFragment {
            val fragment = PortalAddressBookFragment()
            val argument = Bundle()
            // Putting the listener object works because it implements a serializable listener
            // type.
            argument.putSerializable("address_book_listener", BrowseContactAddressBookListener)
            argument.putBoolean("call_contact_enabled_listener", isP2pEnabled)
            argument.putBoolean("search_icon_enabled_extra", withSearchIcon)
            fragment.arguments = argument
            return fragment
        }
    }
}
