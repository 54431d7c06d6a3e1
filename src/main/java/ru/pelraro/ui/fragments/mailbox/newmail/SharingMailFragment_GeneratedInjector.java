/*
 * Hilt entry point installed in the fragment component, through which the component injects
 * dependencies into a SharingMailFragment instance named as its originating class.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = SharingMailFragment.class
)
@GeneratedEntryPoint
public interface SharingMailFragment_GeneratedInjector {
  void injectSharingMailFragment(SharingMailFragment sharingMailFragment);
}
