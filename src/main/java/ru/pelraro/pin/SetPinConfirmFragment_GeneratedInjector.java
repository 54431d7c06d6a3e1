/*
 * Hilt entry point installed in the fragment component; its inject method is how Hilt fills
 * SetPinConfirmFragment's @Inject fields, such as errorReporter.
 */
package ru.pelraro.pin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SetPinConfirmFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SetPinConfirmFragment_GeneratedInjector {
  void injectSetPinConfirmFragment(SetPinConfirmFragment setPinConfirmFragment);
}
