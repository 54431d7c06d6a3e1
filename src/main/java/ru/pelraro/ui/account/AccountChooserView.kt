/*
 * Drives the drawer header that shows the current account's login and name above a horizontal,
 * snapping carousel of accounts. The presenter is created during construction and pushes data back
 * through showAccounts and showAccount, which fill the adapter and the two text views. Carousel
 * clicks go back to the presenter through selectAccount. bindHeader must run before
 * refreshAccountInfo, because it sets the label section and the recycler, which are both lateinit.
 * The option-item factories wrap callbacks that either start the add-account flow or show the
 * log-out dialog.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.account.label.AccountLabelPresenter
import ru.pelraro.ui.account.label.AccountLabelView
import ru.pelraro.ui.fragments.adapter.AccountsAdapter
import ru.pelraro.ui.fragments.adapter.AccountsDecorator
import ru.pelraro.ui.fragments.adapter.CarouselLayoutManager
import ru.pelraro.ui.fragments.adapter.OnItemClickListenerComposite
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.fragments.adapter.SnappyRecyclerHelper
import ru.pelraro.ui.fragments.mailbox.CopyToClipboardListener
import ru.pelraro.util.DisplayUtils
import ru.pelraro.utils.ifBothNotNull

open class AccountChooserView
@Suppress("LongParameterList")
constructor(
    accountSelectionListener : AccountSelectionListener,
    val context : Context,
    open val fragment : Fragment,
    val activity : FragmentActivity,
    private val presenterFactory : PresenterFactory,
    private val navigator : ViewNavigator,
    private val navDrawerResolver : NavDrawerResolver,
    private val analytics : MailAppAnalytics
) : AccountChooserPresenter.View, AccountLabelPresenter.View, OnItemClickListenerComposite<MailboxProfile> {

    open val accountsAdapter : AccountsAdapter = AccountsAdapter(context, this)
    open val layoutManager : LinearLayoutManager = CarouselLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    open val itemDecoration : RecyclerView.ItemDecoration = AccountsDecorator()
    // This is built while the object is still being constructed. Presenter callbacks that arrive
    // before bindHeader only update the adapter, because the text views are still null and are
    // written through safe calls.
    private val presenter: AccountChooserPresenter = presenterFactory.createAccountChooserPresenter(this, accountSelectionListener)

    private var loginView: TextView? = null
    private var accountNameView: TextView? = null
    // If refreshAccountInfo is called before bindHeader, reading this throws
    // UninitializedPropertyAccessException.
    private lateinit var accountLabelSectionView: AccountLabelView

    /**
     * UI ACTIONS
     */

    private fun trackSignOutSectionAdd() {
        analytics.addAccountFromSignOutSection()
    }

    // This starts the flow and then logs the sign-out-section event. AddAccountClickListener logs
    // a different event, and logs it before starting the flow.
    private fun handleAddAccountClick() {
        addNewAccount()
        trackSignOutSectionAdd()
    }

    private fun showLogOutDialog() {
        // The sign-out section config is read from the repository on every call, so config changes
        // apply the next time the dialog opens.
        val config = ConfigurationRepository.from(context).configuration.signOutSectionConfig
        LogOutDialogResolver(activity, analytics, config).resolveAndShow()
    }

    fun reloadAccounts() {
        presenter.showCachedAccounts()
    }

    // Null items are ignored, so a click without a profile never reaches the presenter.
    override fun onItemClick(value: MailboxProfile?, view: View?) {
        if (value != null) {
            presenter.selectAccount(value)
        }
    }

    open fun bindHeader(header: View) {
        loginView = header.findViewById(R.id.current_account_login)
        accountNameView = header.findViewById(R.id.current_account_name)
        // The label section is created before setupRecycler, so it already exists when the
        // recycler is attached.
        accountLabelSectionView = AccountLabelView(this, presenterFactory)
        setupRecycler(header)
    }

    override fun copyLoginToClipboard(value: MailboxProfile?, view: View?) {
        // A null profile passes a null login to the clipboard helper. The drawer is closed in
        // either case.
        CopyToClipboardListener(R.string.clipboard_label_email, value?.login, R.string.copied_to_clipboard_toast_email).copy(context)
        navDrawerResolver.closeDrawer()
    }

    fun resetCurrentAccountView() {
        clearCurrentAccountAvatar()
    }

    fun refreshAccountInfo() {
        presenter.reload()
        accountLabelSectionView.refresh()
    }

    /**
     * ACTION
     */

    protected fun addNewAccount() {
        // The cast assumes the application object is a MailApplication. Any other type throws
        // ClassCastException.
        val am = (activity.applicationContext as MailApplication).accountManagerWrapper
        val options = Bundle().apply {
            // This extra marks the add-account request as coming from the sidebar.
            putString("extra_login_from", "Sidebar")
        }
        am.addAccount("com.my.mail", "ru.pelraro", null, options, activity, null, null)
    }

    protected fun trackNewAccountClick() {
        analytics.folderListNewAccountClick()
    }

    open fun updateAccountLabels(login: String, fullName: String) {
        loginView?.text = login
        accountNameView?.text = fullName
        // The name row collapses when no name is known. For example, showAccount(login, null, "")
        // produces "", so the row is set to GONE.
        accountNameView?.visibility = if (fullName.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun closeScreen() {
        navigator.closeScreen()
    }

    override fun showAccounts(accounts: List<ProfileWrapper>, activeLogin: String) {
        accountsAdapter.updateAccounts(accounts, activeLogin, getViewWidth())
    }

    override fun showAccount(login: String, firstName: String?, lastName: String?) {
        updateAccountLabels(login, joinNames(firstName, lastName))
    }

    // Null and empty parts are skipped so no stray spaces appear. For example, ("Ivan", null)
    // gives "Ivan" and ("Ivan", "Petrov") gives "Ivan Petrov".
    private fun joinNames(firstName: String?, lastName: String?): String {
        val names = mutableListOf<String>()
        if (firstName != null && firstName.isNotEmpty()) {
            names.add(firstName)
        }
        if (lastName != null && lastName.isNotEmpty()) {
            names.add(lastName)
        }
        return TextUtils.join(" ", names)
    }

    open fun clearCurrentAccountAvatar() {
        // Only a laid-out child can be found. If the current account's position is off screen,
        // findViewByPosition returns null and the avatar is left as it is. When found, the avatar
        // is replaced with the secondary background color.
        ifBothNotNull(accountsAdapter, layoutManager) {
            adapter, layoutManager -> layoutManager.findViewByPosition(adapter.getCurrentAccountPosition())?.findViewById<ImageView>(R.id.account_avatar)?.setImageResource(R.color.bg_secondary)
        }
    }

    private inner class AddAccountClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            trackNewAccountClick()
            addNewAccount()
        }
    }


    fun createSignOutSectionItem(): OptionsAdapter.OptionItemInfo {
        return OptionItemInfoFactoryCreator.create(context).createAddAccountSection {
            handleAddAccountClick()
        }
    }

    fun createQuickActionItem(): OptionsAdapter.OptionItemInfo {
        return OptionItemInfoFactoryCreator.create(context).createQuickAction {
            showLogOutDialog()
        }
    }

    protected lateinit var accountsRecycler : RecyclerView

    // This is open so subclasses can supply a different snapping behaviour for the carousel.
    open fun createSnapHelper() : SnapHelper {
        return SnappyRecyclerHelper(layoutManager, accountsAdapter)
    }

    open fun getViewWidth() : Int {
        // The fragment view is 0 wide before layout and missing before creation, which becomes -1
        // here. For example, a 0 width falls back to the display width, such as 1080.
        val fragmentViewWidth = fragment.view?.width ?: -1
        return if (fragmentViewWidth > 0) fragmentViewWidth else DisplayUtils.getDisplaySize(context).x
    }

    // Overrides must call super so that accountsRecycler is assigned and the adapter, decoration
    // and snapping are attached.
    @CallSuper
    open fun setupRecycler(header: View) {
        accountsRecycler = header.findViewById(R.id.accounts_recycler)
        accountsRecycler.apply {
            layoutManager = this@AccountChooserView.layoutManager
            // Clearing the animator disables change animations when the adapter refreshes the
            // accounts.
            itemAnimator = null
            addItemDecoration(this@AccountChooserView.itemDecoration)
            adapter = this@AccountChooserView.accountsAdapter
            createSnapHelper().attachToRecyclerView(accountsRecycler)
        }
    }

}
