/*
 * Entry point in the fragment component through which Hilt injects an
 * AbstractDialogAccessFragment; its one method fills that fragment's injected members.
 */
package ru.pelraro.ui.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AbstractDialogAccessFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AbstractDialogAccessFragment_GeneratedInjector {
  void injectAbstractDialogAccessFragment(AbstractDialogAccessFragment abstractDialogAccessFragment);
}
