/*
 * Injection factory for TabDefaultRegInteractor that uses its no-argument constructor. Both get()
 * and newInstance() return a fresh instance on each call, so nothing is cached.
 */
package ru.pelraro.ui.fragments.regtabs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TabDefaultRegInteractor_Factory implements Factory<TabDefaultRegInteractor> {

    public static TabDefaultRegInteractor newInstance() {
        return new TabDefaultRegInteractor();
    }

    @Override // javax.inject.Provider
    public TabDefaultRegInteractor get() {
        return newInstance();
    }

    /**
     * Holds one shared factory instance, which the JVM creates only on first access to this holder
     * class.
     */
    private static final class InstanceHolder {
        private static final TabDefaultRegInteractor_Factory INSTANCE = new TabDefaultRegInteractor_Factory();
    }
}
