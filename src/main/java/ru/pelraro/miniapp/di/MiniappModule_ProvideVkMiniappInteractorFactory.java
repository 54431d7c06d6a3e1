/*
 * Builds the VkMiniappInteractor for injection. The module's createVkMiniappInteractor takes no
 * inputs, so this factory holds no providers and its constructor does nothing.
 */
package ru.pelraro.miniapp.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import ru.pelraro.miniapp.interaction.VkMiniappInteractor;

/**
 * A creator of providers for {@link VkMiniappInteractor}, from {@link MiniappModule#createVkMiniappInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MiniappModule_ProvideVkMiniappInteractorFactory implements Factory<VkMiniappInteractor> {
  public MiniappModule_ProvideVkMiniappInteractorFactory() {
  }

  @Override
  public VkMiniappInteractor get() {
    return provideVkMiniappInteractor();
  }

  public static MiniappModule_ProvideVkMiniappInteractorFactory create() {
    return new MiniappModule_ProvideVkMiniappInteractorFactory();
  }

  public static VkMiniappInteractor provideVkMiniappInteractor() {
    // Each get() calls the module anew. A null result throws a NullPointerException through
    // checkNotNullFromProvides rather than reaching the injection site.
    return Preconditions.checkNotNullFromProvides(MiniappModule.INSTANCE.createVkMiniappInteractor());
  }
}
