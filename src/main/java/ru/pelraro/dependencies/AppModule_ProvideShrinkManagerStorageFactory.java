/*
 * Supplies the ShrinkManagerStorage by passing the Context from its one provider to AppModule's
 * provideShrinkManagerStorage at each get(). The factory holds only that provider, so every call
 * goes into the module again and any sharing of the storage is left to the rest of the graph.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.shrink.service.ShrinkManagerStorage;

/**
 * A creator of providers for {@link ShrinkManagerStorage}, from {@link AppModule#provideShrinkManagerStorage}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideShrinkManagerStorageFactory implements Factory<ShrinkManagerStorage> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideShrinkManagerStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ShrinkManagerStorage get() {
    return provideShrinkManagerStorage(contextProvider.get());
  }

  public static AppModule_ProvideShrinkManagerStorageFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideShrinkManagerStorageFactory(contextProvider);
  }

  public static ShrinkManagerStorage provideShrinkManagerStorage(Context context) {
    // A null storage from the module is turned into a NullPointerException before it can reach any
    // caller.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideShrinkManagerStorage(context));
  }
}
