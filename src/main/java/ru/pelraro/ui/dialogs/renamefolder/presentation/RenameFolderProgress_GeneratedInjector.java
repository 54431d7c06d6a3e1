/*
 * Declares the fragment-component entry point whose one method Hilt_RenameFolderProgress.inject
 * calls to fill a RenameFolderProgress instance's dependencies.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = RenameFolderProgress.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RenameFolderProgress_GeneratedInjector {
  void injectRenameFolderProgress(RenameFolderProgress renameFolderProgress);
}
