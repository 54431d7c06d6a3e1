/*
 * Entry point in the fragment component through which a ConfirmationQuestionFragment's fields are
 * injected; Hilt_ConfirmationQuestionFragment casts its component to this type.
 */
package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = ConfirmationQuestionFragment.class)
@GeneratedEntryPoint
public interface ConfirmationQuestionFragment_GeneratedInjector {
  /**
   * Called once per fragment instance, guarded by that base's injected flag.
   */
  void injectConfirmationQuestionFragment(ConfirmationQuestionFragment confirmationQuestionFragment);
}
