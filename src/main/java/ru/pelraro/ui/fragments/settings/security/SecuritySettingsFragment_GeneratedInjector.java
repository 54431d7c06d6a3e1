/*
 * Entry point installed in FragmentComponent; the Hilt base class casts its generated component to
 * it to call injectSecuritySettingsFragment on the fragment.
 */
package ru.pelraro.ui.fragments.settings.security;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = SecuritySettingsFragment.class)
@GeneratedEntryPoint
public interface SecuritySettingsFragment_GeneratedInjector {
    void injectSecuritySettingsFragment(SecuritySettingsFragment securitySettingsFragment);
}
