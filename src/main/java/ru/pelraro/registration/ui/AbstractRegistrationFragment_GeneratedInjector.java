/*
 * Declares a Hilt entry point, installed in the fragment component, through which Hilt injects
 * AbstractRegistrationFragment; OriginatingElement ties it to that fragment class.
 */
package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = AbstractRegistrationFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AbstractRegistrationFragment_GeneratedInjector {
  void injectAbstractRegistrationFragment(AbstractRegistrationFragment abstractRegistrationFragment);
}
