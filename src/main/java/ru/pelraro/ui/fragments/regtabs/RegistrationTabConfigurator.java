/*
 * Gives TabLayoutMediator its per-tab setup step. For each tab the mediator sets up, it calls
 * RegistrationTabsFragment.configureTab with the held fragment, the tab and its zero-based
 * position, so all tab setup lives in that static method.
 */
package ru.pelraro.ui.fragments.regtabs;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class RegistrationTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final RegistrationTabsFragment fragment;

    public RegistrationTabConfigurator(RegistrationTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        RegistrationTabsFragment.configureTab(this.fragment, tab, position);
    }
}
