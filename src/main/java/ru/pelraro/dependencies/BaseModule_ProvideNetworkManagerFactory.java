/*
 * Derives a NetworkManager from a DataManager, so this binding depends on the DataManager binding,
 * like the ContactDataManager factory. get() resolves the DataManager, passes it to BaseModule,
 * and null-checks the result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;

/**
 * A creator of providers for {@link NetworkManager}, from {@link BaseModule#provideNetworkManager}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideNetworkManagerFactory implements Factory<NetworkManager> {
  // Resolved only inside get(), so failures in the DataManager binding appear when a
  // NetworkManager is requested.
  private final Provider<DataManager> dataManagerProvider;

  public BaseModule_ProvideNetworkManagerFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  // Fetches the DataManager and calls the module on every invocation.
  @Override
  public NetworkManager get() {
    return provideNetworkManager(dataManagerProvider.get());
  }

  public static BaseModule_ProvideNetworkManagerFactory create(Provider<DataManager> dataManagerProvider) {
    return new BaseModule_ProvideNetworkManagerFactory(dataManagerProvider);
  }

  // A null NetworkManager from BaseModule becomes a NullPointerException.
  public static NetworkManager provideNetworkManager(DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideNetworkManager(dataManager));
  }
}
