/*
 * Hilt entry point installed in the fragment component; its single method is how Hilt injects the
 * fields of a NewMailFragment.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = NewMailFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NewMailFragment_GeneratedInjector {
  void injectNewMailFragment(NewMailFragment newMailFragment);
}
