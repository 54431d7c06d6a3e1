package ru.pelraro.pin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point installed in FragmentComponent so members of PinFragmentBase can be
 * injected.
 */
@OriginatingElement(
    topLevelClass = PinFragmentBase.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PinFragmentBase_GeneratedInjector {
  void injectPinFragmentBase(PinFragmentBase pinFragmentBase);
}
