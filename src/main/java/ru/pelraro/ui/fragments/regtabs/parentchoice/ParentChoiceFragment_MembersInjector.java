/*
 * Fills the imageLoaderRepository field of ParentChoiceFragment. injectMembers takes one
 * repository from the provider and writes it into the field through injectImageLoaderRepository.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.imageloader.ImageLoaderRepository;

@DaggerGenerated
@QualifierMetadata
public final class ParentChoiceFragment_MembersInjector implements MembersInjector<ParentChoiceFragment> {
    private final Provider<ImageLoaderRepository> imageLoaderRepositoryProvider;

    public ParentChoiceFragment_MembersInjector(Provider<ImageLoaderRepository> provider) {
        this.imageLoaderRepositoryProvider = provider;
    }

    /**
     * Static so that field injection can be done without an injector instance. It needs the field
     * to stay non-private and reachable from this package.
     */
    @InjectedFieldSignature("ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceFragment.imageLoaderRepository")
    public static void injectImageLoaderRepository(ParentChoiceFragment parentChoiceFragment, ImageLoaderRepository imageLoaderRepository) {
        parentChoiceFragment.imageLoaderRepository = imageLoaderRepository;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ParentChoiceFragment parentChoiceFragment) {
        // Calls the provider once per injection, so two fragments get the same repository only if
        // the binding is scoped.
        injectImageLoaderRepository(parentChoiceFragment, this.imageLoaderRepositoryProvider.get());
    }
}
