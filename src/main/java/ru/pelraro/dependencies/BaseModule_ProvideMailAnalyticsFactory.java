/*
 * Supplies MailAnalytics built by BaseModule from a Context. This is the type that
 * AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory turns into the auth Analytics binding.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAnalytics;

/**
 * A creator of providers for {@link MailAnalytics}, from {@link BaseModule#provideMailAnalytics}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideMailAnalyticsFactory implements Factory<MailAnalytics> {
  // Read lazily on each get() call, not at construction.
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideMailAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Runs provideMailAnalytics afresh per call; this class keeps no instance.
  @Override
  public MailAnalytics get() {
    return provideMailAnalytics(contextProvider.get());
  }

  public static BaseModule_ProvideMailAnalyticsFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideMailAnalyticsFactory(contextProvider);
  }

  // Rejects a null MailAnalytics from the module with a NullPointerException.
  public static MailAnalytics provideMailAnalytics(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideMailAnalytics(context));
  }
}
