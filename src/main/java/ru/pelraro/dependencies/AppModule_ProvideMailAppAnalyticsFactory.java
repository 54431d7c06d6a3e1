/*
 * Supplies MailAppAnalytics by handing the Context from its single provider to AppModule's
 * provideMailAppAnalytics on every get() call. The factory stores nothing but the provider, so
 * whether one analytics object is shared depends entirely on the module and the graph around it.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;

/**
 * A creator of providers for {@link MailAppAnalytics}, from {@link AppModule#provideMailAppAnalytics}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideMailAppAnalyticsFactory implements Factory<MailAppAnalytics> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideMailAppAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MailAppAnalytics get() {
    return provideMailAppAnalytics(contextProvider.get());
  }

  public static AppModule_ProvideMailAppAnalyticsFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideMailAppAnalyticsFactory(contextProvider);
  }

  public static MailAppAnalytics provideMailAppAnalytics(Context context) {
    // A null from the module throws NullPointerException here, so a returned analytics object is
    // never null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMailAppAnalytics(context));
  }
}
