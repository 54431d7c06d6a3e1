/*
 * Hilt entry point installed in the fragment component; its single method is how Hilt injects the
 * fields of a MySelfMailFragment instance.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = MySelfMailFragment.class)
@GeneratedEntryPoint
public interface MySelfMailFragment_GeneratedInjector {
  void injectMySelfMailFragment(MySelfMailFragment mySelfMailFragment);
}
