/*
 * Entry point in the fragment component that injects a RegistrationMailRuFragment;
 * Hilt_RegistrationMailRuFragment casts its component to this type and calls the method once per
 * fragment.
 */
package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = RegistrationMailRuFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RegistrationMailRuFragment_GeneratedInjector {
  void injectRegistrationMailRuFragment(RegistrationMailRuFragment registrationMailRuFragment);
}
