/*
 * Supplies a SoundService by handing the Context from its single provider to AppModule's
 * provideSoundService each time get() is called. The factory keeps no service of its own, so
 * repeated calls each go to the module.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.util.sound.SoundService;

/**
 * A creator of providers for {@link SoundService}, from {@link AppModule#provideSoundService}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideSoundServiceFactory implements Factory<SoundService> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideSoundServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SoundService get() {
    return provideSoundService(contextProvider.get());
  }

  public static AppModule_ProvideSoundServiceFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideSoundServiceFactory(contextProvider);
  }

  public static SoundService provideSoundService(Context context) {
    // A null service from the module is rejected with NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSoundService(context));
  }
}
