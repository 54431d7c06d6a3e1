/*
 * Lets the user pick an existing mail account to act as parent during sign-up. onViewCreated finds
 * the views and sets up the toolbar, list and button. It then obtains the view model and asks it
 * to check accounts, and the result comes back through showAccounts into the adapter. Picking a
 * row turns parental mode on for that login, makes its profile current and returns to the
 * registration tabs. The other button opens the app's login screen instead.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.viewmodel.obtainViewModel
import ru.pelraro.ui.fragments.regtabs.RegistrationTabsFragment
import ru.pelraro.ui.registration.MailRuRegistrationActivity

@AndroidEntryPoint
class ParentChoiceFragment : Hilt_ParentChoiceFragment(), ParentChoiceAdapter.BindParentClickListener,
    ParentChoiceViewModel.ParentChoiceView {

    /**
     * Injected by Hilt before onViewCreated runs, and handed to the adapter for avatar loading.
     */
    @Inject
    lateinit var imageLoaderRepository: ImageLoaderRepository

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ParentChoiceAdapter
    private lateinit var toolbar: Toolbar
    private lateinit var anotherEmailButton: Button
    private lateinit var viewModel: ParentChoiceViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
        setupToolbar()
        setupRecyclerView()
        setupAnotherEmailButton()
        // Runs last because the view model can call showAccounts, which reads the lateinit
        // adapter; that adapter only exists after setupRecyclerView.
        initViewModel()
    }

    private fun initViewModel() {
        viewModel = obtainViewModel(this, ParentChoiceViewModel::class.java, this)
        // Called on every view creation, so the account list is read again whenever the view is
        // rebuilt.
        viewModel.onCreateView()
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.parent_list_recycler)
        toolbar = view.findViewById(R.id.toolbar)
        anotherEmailButton = view.findViewById(R.id.another_email_button)
    }

    private fun setupAnotherEmailButton() {
        anotherEmailButton.setOnClickListener {
            startLoginActivity(it)
        }
    }

    private fun setupRecyclerView() {
        adapter = ParentChoiceAdapter(imageLoaderRepository)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // The fragment itself handles row clicks; the adapter clears this reference when it is
        // detached.
        adapter.setClickListener(this)
    }

    private fun setupToolbar() {
        // mutate() gives this icon its own drawable state, so the tint does not spread to other
        // drawables loaded from the same resource.
        val back = toolbar.navigationIcon?.mutate()
        back?.let { DrawableCompat.setTint(it, MaterialColors.getColor(toolbar, R.attr.vkuiColorIconContrast)) }
        // The tinted copy must be set back on the toolbar, or the toolbar keeps showing the old
        // drawable.
        toolbar.setNavigationIcon(back)
        (activity as? BaseToolbarActivity)?.setSupportActionBar(toolbar)
    }

    private fun startLoginActivity(it: View) {
        val intent = Intent().apply {
            // Implicit intent by action, limited by setPackage to activities of this app; with
            // CLEAR_TOP, if that activity is already in the task, the activities above it are
            // finished.
            action = "ru.pelraro.auth.LOGIN"
            setPackage(requireActivity().packageName)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
    }

    /**
     * The chosen account becomes the parent's session and the current account: back on the
     * sign-up tabs, the child tab offers its form under it.
     */
    override fun onParentClick(email: ParentChoiceInteractor.Account) {
        // Parental mode is turned on for the login before the profile with that login is made
        // current. If the host is not a MailRuRegistrationActivity, both changes still happen but
        // the screen does not change.
        val dataManager = CommonDataManager.from(requireContext())
        dataManager.setParentalMode(email.email, true, null)
        dataManager.setAccount(dataManager.findProfileByLogin(email.email))
        (activity as? MailRuRegistrationActivity)?.replaceFragment(RegistrationTabsFragment.newInstance())
    }

    override fun showAccounts(list: List<ParentChoiceInteractor.Account>) {
        // Called by the view model each time the interactor publishes a new account list.
        adapter.updateAccounts(list)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.parent_choice, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /** Click on the another-email button. */
        @JvmStatic
        fun handleClick(fragment: ParentChoiceFragment, view: View) = fragment.startLoginActivity(view)
    }
}
