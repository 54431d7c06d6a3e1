/*
 * Registers the view model with Hilt's view model lookup. KeyModule, installed in the
 * activity-retained component, adds the class name string to the key set. BindsModule, installed
 * in the view model component, declares no bindings here. All three classes have private
 * constructors, so none is instantiated.
 */
package ru.pelraro.kaspersky;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoSet;

@OriginatingElement(topLevelClass = KasperskyViewModel.class)
public final class KasperskyViewModel_HiltModules {
  private KasperskyViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Equals the view model class's fully qualified name in this package; renaming or moving
      // that class must change this string too.
      return "ru.pelraro.kaspersky.KasperskyViewModel";
    }
  }
}
