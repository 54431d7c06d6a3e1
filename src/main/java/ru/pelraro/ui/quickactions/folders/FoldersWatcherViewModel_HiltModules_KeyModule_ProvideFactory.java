package ru.pelraro.ui.quickactions.folders;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Gives the Hilt view model key of FoldersWatcherViewModel: its fully qualified class name.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class FoldersWatcherViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return "ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel";
  }
}
