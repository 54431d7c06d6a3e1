/*
 * Hilt entry point installed in the fragment component, through which Hilt supplies the injected
 * dependencies of a ValidatePinFragmentBase instance when its inject method is called.
 */
package ru.pelraro.pin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ValidatePinFragmentBase.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ValidatePinFragmentBase_GeneratedInjector {
  void injectValidatePinFragmentBase(ValidatePinFragmentBase validatePinFragmentBase);
}
