/*
 * Supplies a PinResolver on demand: get() pulls a DataManager from its provider and hands it to
 * PinModule.INSTANCE.providePinResolver, rejecting a null result. The scope annotation only
 * records Singleton as metadata; this class stores no resolver, so every get() call runs the
 * module method again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.pin.PinResolver;

/**
 * A creator of providers for {@link PinResolver}, from
 * {@link PinModule#providePinResolver}.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PinModule_ProvidePinResolverFactory implements Factory<PinResolver> {
  private final Provider<DataManager> dataManagerProvider;

  public PinModule_ProvidePinResolverFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public PinResolver get() {
    // The DataManager is fetched on each call and is never held by this factory.
    return providePinResolver(dataManagerProvider.get());
  }

  public static PinModule_ProvidePinResolverFactory create(Provider<DataManager> dataManagerProvider) {
    return new PinModule_ProvidePinResolverFactory(dataManagerProvider);
  }

  public static PinResolver providePinResolver(DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinResolver(dataManager));
  }
}
