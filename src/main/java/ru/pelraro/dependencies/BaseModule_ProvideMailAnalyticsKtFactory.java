/*
 * Provides MailAnalyticsKt by feeding a Context from the injected provider into
 * BaseModule.INSTANCE.provideMailAnalyticsKt. This binding is separate from the MailAnalytics
 * factory and has its own module method.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAnalyticsKt;

/**
 * A creator of providers for {@link MailAnalyticsKt}, from {@link BaseModule#provideMailAnalyticsKt}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideMailAnalyticsKtFactory implements Factory<MailAnalyticsKt> {
  // Stored once by the constructor; the Context is pulled from it only inside get().
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideMailAnalyticsKtFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Each call creates a new value through the module; no result is reused.
  @Override
  public MailAnalyticsKt get() {
    return provideMailAnalyticsKt(contextProvider.get());
  }

  public static BaseModule_ProvideMailAnalyticsKtFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideMailAnalyticsKtFactory(contextProvider);
  }

  // A null return from the module fails with a NullPointerException.
  public static MailAnalyticsKt provideMailAnalyticsKt(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideMailAnalyticsKt(context));
  }
}
