/*
 * Hilt entry point, installed in the fragment component, through which the fragment's injected
 * fields, such as analytics, are filled.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ServiceChooserFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ServiceChooserFragment_GeneratedInjector {
  void injectServiceChooserFragment(ServiceChooserFragment serviceChooserFragment);
}
