/*
 * Hilt entry point installed in the fragment component; calling
 * injectRegistrationLibverifyFragment on that component fills the fragment's injected fields.
 */
package ru.pelraro.ui.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = RegistrationLibverifyFragment.class)
@GeneratedEntryPoint
public interface RegistrationLibverifyFragment_GeneratedInjector {
  void injectRegistrationLibverifyFragment(RegistrationLibverifyFragment registrationLibverifyFragment);
}
