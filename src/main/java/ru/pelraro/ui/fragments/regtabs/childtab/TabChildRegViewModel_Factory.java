/*
 * Injection factory for TabChildRegViewModel. Each get() asks the stored provider for a
 * ChildTabInteractor and hands it to newInstance, which constructs a new view model.
 */
package ru.pelraro.ui.fragments.regtabs.childtab;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TabChildRegViewModel_Factory implements Factory<TabChildRegViewModel> {
    /**
     * Consulted again on every get(), so whether view models reuse an interactor depends on how
     * the provider is scoped.
     */
    private Provider<ChildTabInteractor> interactorProvider;

    public TabChildRegViewModel_Factory(Provider<ChildTabInteractor> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static TabChildRegViewModel newInstance(ChildTabInteractor childTabInteractor) {
        return new TabChildRegViewModel(childTabInteractor);
    }

    @Override // javax.inject.Provider
    public TabChildRegViewModel get() {
        return newInstance(this.interactorProvider.get());
    }
}
