/*
 * Injection factory for TabDefaultRegViewModel. get() pulls an interactor from the provider given
 * at construction and passes it to newInstance, which calls the view model's constructor.
 */
package ru.pelraro.ui.fragments.regtabs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TabDefaultRegViewModel_Factory implements Factory<TabDefaultRegViewModel> {
    /**
     * Queried on every get(), so whether view models share an interactor depends on how this
     * provider is scoped.
     */
    private Provider<TabDefaultRegInteractor> interactorProvider;

    public TabDefaultRegViewModel_Factory(Provider<TabDefaultRegInteractor> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static TabDefaultRegViewModel newInstance(TabDefaultRegInteractor tabDefaultRegInteractor) {
        return new TabDefaultRegViewModel(tabDefaultRegInteractor);
    }

    @Override // javax.inject.Provider
    public TabDefaultRegViewModel get() {
        return newInstance(this.interactorProvider.get());
    }
}
