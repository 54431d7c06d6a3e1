/*
 * Builds the security feature's preferences object from an unqualified Context. Each get()
 * resolves the Context and asks the module for a new object. The interactor factory can draw on
 * this one for its preferences input.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.kaspersky.KasperskyPreferences;

/**
 * A creator of providers for {@link KasperskyPreferences}, from {@link KasperskyModule#provideKasperskyPreferences}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KasperskyModule_ProvideKasperskyPreferencesFactory implements Factory<KasperskyPreferences> {
  private final Provider<Context> contextProvider;

  public KasperskyModule_ProvideKasperskyPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KasperskyPreferences get() {
    // The Context is resolved on every call, so each preferences object is built from whatever
    // Context the Provider gives at that moment.
    return provideKasperskyPreferences(contextProvider.get());
  }

  public static KasperskyModule_ProvideKasperskyPreferencesFactory create(Provider<Context> contextProvider) {
    return new KasperskyModule_ProvideKasperskyPreferencesFactory(contextProvider);
  }

  public static KasperskyPreferences provideKasperskyPreferences(Context context) {
    // The module method's result passes through checkNotNullFromProvides, which throws on null.
    return Preconditions.checkNotNullFromProvides(KasperskyModule.INSTANCE.provideKasperskyPreferences(context));
  }
}
