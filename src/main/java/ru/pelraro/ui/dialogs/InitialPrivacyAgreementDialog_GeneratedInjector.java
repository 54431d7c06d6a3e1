/*
 * Hilt entry point in the fragment component through which the dialog's injected fields are
 * filled.
 */
package ru.pelraro.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = InitialPrivacyAgreementDialog.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface InitialPrivacyAgreementDialog_GeneratedInjector {
  void injectInitialPrivacyAgreementDialog(InitialPrivacyAgreementDialog initialPrivacyAgreementDialog);
}
