/*
 * Factory that hands out the TabDefaultRegViewModel key string from KeyModule. provideKey throws
 * if the module method returns null, and get() delegates to it, so every call yields the same
 * constant.
 */
package ru.pelraro.ui.fragments.regtabs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TabDefaultRegViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {

    public static String provideKey() {
        return Preconditions.checkNotNullFromProvides(TabDefaultRegViewModel_HiltModules.KeyModule.provideViewModelKey());
    }

    @Override // javax.inject.Provider
    public String get() {
        return provideKey();
    }

    /**
     * Lazily created single factory instance, initialized on first access to the holder class.
     */
    private static final class InstanceHolder {
        private static final TabDefaultRegViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TabDefaultRegViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
