/*
 * Supplies MailFeatureProvider for Dagger by passing a Context and a DataManager to
 * AuthViewModelModule.INSTANCE.provideMailFeatureProvider. Each get resolves both dependencies and
 * calls the module again, with nothing cached in this class. The result type is an input to the VK
 * bind and VKID bind-promo interactor factories.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.feature.MailFeatureProvider;

/**
 * A creator of providers for {@link MailFeatureProvider}, from {@link AuthViewModelModule#provideMailFeatureProvider}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModelModule_ProvideMailFeatureProviderFactory implements Factory<MailFeatureProvider> {
  // Resolved first on each get.
  private final Provider<Context> contextProvider;

  // Resolved second on each get, after the Context.
  private final Provider<DataManager> dataManagerProvider;

  public AuthViewModelModule_ProvideMailFeatureProviderFactory(Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MailFeatureProvider get() {
    // Context is fetched before DataManager, matching the module method's parameter order. If the
    // first fetch throws, the second never happens.
    return provideMailFeatureProvider(contextProvider.get(), dataManagerProvider.get());
  }

  public static AuthViewModelModule_ProvideMailFeatureProviderFactory create(Provider<Context> contextProvider, Provider<DataManager> dataManagerProvider) {
    return new AuthViewModelModule_ProvideMailFeatureProviderFactory(contextProvider, dataManagerProvider);
  }

  // A null return from the module throws a NullPointerException rather than being injected.
  public static MailFeatureProvider provideMailFeatureProvider(Context context, DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideMailFeatureProvider(context, dataManager));
  }
}
