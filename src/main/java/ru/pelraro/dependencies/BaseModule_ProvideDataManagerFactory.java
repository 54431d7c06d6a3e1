/*
 * Creates the DataManager from a Context through BaseModule's shared INSTANCE. DataManager is the
 * input that the ContactDataManager and NetworkManager factories in this package request.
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

/**
 * A creator of providers for {@link DataManager}, from {@link BaseModule#provideDataManager}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideDataManagerFactory implements Factory<DataManager> {
  // Context source, read lazily each time get() runs.
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideDataManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Calls provideDataManager afresh on every invocation; this class keeps no instance of its own.
  @Override
  public DataManager get() {
    return provideDataManager(contextProvider.get());
  }

  public static BaseModule_ProvideDataManagerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideDataManagerFactory(contextProvider);
  }

  // Rejects a null DataManager from the module with a NullPointerException.
  public static DataManager provideDataManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideDataManager(context));
  }
}
