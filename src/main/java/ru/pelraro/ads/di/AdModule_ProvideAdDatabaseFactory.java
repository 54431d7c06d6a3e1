/*
 * Supplies the ads database to the dependency graph by calling AdModule.createAdDatabase with a
 * Context from its provider. The factory stores no instance of its own, so whether one database
 * object is shared follows from the binding's scope, not from this class.
 */
package ru.pelraro.ads.di;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.ads.model.AdDatabase;

/**
 * A creator of providers for {@link AdDatabase}, from {@link AdModule#createAdDatabase}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdModule_ProvideAdDatabaseFactory implements Factory<AdDatabase> {
  private final AdModule module;

  private final Provider<Context> contextProvider;

  public AdModule_ProvideAdDatabaseFactory(AdModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdDatabase get() {
    return provideAdDatabase(module, contextProvider.get());
  }

  public static AdModule_ProvideAdDatabaseFactory create(AdModule module, Provider<Context> contextProvider) {
    return new AdModule_ProvideAdDatabaseFactory(module, contextProvider);
  }

  // Throws a NullPointerException when createAdDatabase returns null, which stops a null database
  // from being injected.
  public static AdDatabase provideAdDatabase(AdModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createAdDatabase(context));
  }
}
