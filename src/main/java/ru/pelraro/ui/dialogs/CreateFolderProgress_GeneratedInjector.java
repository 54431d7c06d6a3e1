/*
 * Hilt entry point in the fragment component whose single method fills the injected members of a
 * CreateFolderProgress, the class its annotations name.
 */
package ru.pelraro.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = CreateFolderProgress.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface CreateFolderProgress_GeneratedInjector {
  void injectCreateFolderProgress(CreateFolderProgress createFolderProgress);
}
