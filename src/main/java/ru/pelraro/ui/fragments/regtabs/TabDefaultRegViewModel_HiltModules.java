/*
 * Registers TabDefaultRegViewModel with Hilt's view-model lookup. BindsModule is installed in the
 * view-model component and declares no bindings here. KeyModule is installed in the
 * activity-retained component and adds the class's fully qualified name to the set of view-model
 * keys.
 */
package ru.pelraro.ui.fragments.regtabs;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoSet;

@OriginatingElement(topLevelClass = TabDefaultRegViewModel.class)
public final class TabDefaultRegViewModel_HiltModules {
    private TabDefaultRegViewModel_HiltModules() {
    }

    @dagger.Module
    @InstallIn({ViewModelComponent.class})
    public abstract static class BindsModule {
        private BindsModule() {
        }
    }

    @dagger.Module
    @InstallIn({ActivityRetainedComponent.class})
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        @HiltViewModelMap.KeySet
        public static String provideViewModelKey() {
            // Kept equal to the view model's fully qualified class name, the form in which entries
            // of this key set name view models.
            return "ru.pelraro.ui.fragments.regtabs.TabDefaultRegViewModel";
        }
    }
}
