/*
 * Hilt module pair for EditViewModel. BindsModule, installed in the view model component, declares
 * no bindings. KeyModule, installed in the activity-retained component, adds the view model's key
 * to Hilt's view model key set.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoSet;

@OriginatingElement(
    topLevelClass = EditViewModel.class
)
public final class EditViewModel_HiltModules {
  private EditViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // The key is the fully qualified name of EditViewModel in this package.
      return "ru.pelraro.ui.fragments.mailbox.EditViewModel";
    }
  }
}
