/*
 * Hilt entry point, installed in the fragment component, through which the generated component
 * fills a MailsAbstractFragment's injected fields.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MailsAbstractFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MailsAbstractFragment_GeneratedInjector {
  void injectMailsAbstractFragment(MailsAbstractFragment mailsAbstractFragment);
}
