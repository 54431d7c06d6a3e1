/*
 * Hosts the registration screen's ViewPager2 and TabLayout. On view creation it binds both views,
 * tints the toolbar's navigation icon and installs the toolbar as the activity's action bar, then
 * sets up the pager. TabsRegFragmentAdapter serves both as the pager adapter and as the
 * ViewPagerManager. Child tab fragments call registerChildTab to attach themselves to that
 * manager. moveToTab asks the manager for a target position and scrolls there. Both calls read the
 * lateinit manager, so they must not run before onViewCreated has called setupViewPager.
 */
package ru.pelraro.ui.fragments.regtabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.color.MaterialColors
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.my.mail.R
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.registration.request.SocialAuthKnownFields

class RegistrationTabsFragment :
    Fragment(),
    TabsRegContract.ViewPagerHost {

    /**
     * Cleared in onDestroyView so no View references are kept past the view's lifetime.
     */
    private val views = mutableMapOf<Int, View>()

    private lateinit var viewPager: ViewPager2
    private lateinit var tabs: TabLayout
    private lateinit var viewPagerManager: TabsRegContract.ViewPagerManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.leeloo_reg_tabs, container, false)

    /**
     * bindViews must run first because setupViewPager reads the lateinit viewPager and tabs
     * fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
        setupToolbar(view)
        setupViewPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    override fun onDestroy() {
        // viewPagerManager is only assigned in onViewCreated, so it stays unset if no view was
        // created before the fragment is destroyed.
        if (::viewPagerManager.isInitialized) viewPagerManager.clear()
        super.onDestroy()
    }

    override fun moveToTab(moveTo: TabsRegContract.TabType, data: SocialAuthKnownFields.KnownFieldValues) {
        // A null position means the manager found no matching tab, and the pager then stays where
        // it is.
        val position = viewPagerManager.findTabPosition(moveTo, data)
        position?.let {
            // Passing true makes the pager animate a smooth scroll instead of jumping.
            viewPager.setCurrentItem(it, true)
        }
    }

    override fun registerChildTab(
        position: Int,
        tabTypeTag: String,
        child: TabsRegContract.ViewPagerTab
    ) {
        viewPagerManager.attachTab(position, tabTypeTag, child)
    }

    private fun setupToolbar(view: View) {
        // If the layout has no such toolbar, both the tinting and the action bar setup are
        // skipped.
        view.findViewById<Toolbar>(R.id.toolbar_tabs_reg)?.let {
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other users of the same drawable.
            it.navigationIcon = it.navigationIcon?.mutate()?.apply {
                DrawableCompat.setTint(
                    this,
                    MaterialColors.getColor(it, R.attr.vkuiColorIconContrast)
                )
            }
            (activity as? BaseToolbarActivity)?.setSupportActionBar(it)
        }
    }

    private fun bindViews(view: View) {
        viewPager = view.findViewById(R.id.reg_viewpager)
        tabs = view.findViewById(R.id.reg_tabs)
    }

    private fun setupViewPager() {
        val fragmentAdapter = TabsRegFragmentAdapter(this)
        viewPagerManager = fragmentAdapter
        viewPager.adapter = fragmentAdapter
        // The mediator needs the adapter already set on the pager. It then calls configureTab once
        // for each adapter position to set that tab's title.
        TabLayoutMediator(tabs, viewPager) { tab, position -> configureTab(this, tab, position) }.attach()
    }

    companion object {

        /** Names the tab at position, as RegistrationTabConfigurator calls it. */
        @JvmStatic
        fun configureTab(fragment: RegistrationTabsFragment, tab: TabLayout.Tab, position: Int) {
            // Positions 0 and 1 follow the TabType positions. Any other position keeps its tab
            // without text.
            when (position) {
                0 -> tab.text = fragment.requireContext().getString(R.string.reg_tab_for_me)
                1 -> tab.text = fragment.requireContext().getString(R.string.reg_tab_for_child)
            }
        }

        @JvmStatic
        fun newInstance(): RegistrationTabsFragment = RegistrationTabsFragment()
    }
}
