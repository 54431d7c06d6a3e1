/*
 * Hilt entry point installed in the fragment component; its single method lets
 * Hilt_CleanFolderDialog.inject have the component inject a CleanFolderDialog.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = CleanFolderDialog.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface CleanFolderDialog_GeneratedInjector {
    void injectCleanFolderDialog(CleanFolderDialog fragment);
}
