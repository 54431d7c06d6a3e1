package ru.pelraro.ui.folder.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point installed into FragmentComponent. The Hilt base fragment calls it to inject
 * FoldersSettingsFragment.
 */
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = FoldersSettingsFragment.class)
@GeneratedEntryPoint
public interface FoldersSettingsFragment_GeneratedInjector {
    void injectFoldersSettingsFragment(FoldersSettingsFragment foldersSettingsFragment);
}
