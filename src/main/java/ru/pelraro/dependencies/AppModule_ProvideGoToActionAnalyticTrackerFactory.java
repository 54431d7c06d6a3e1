/*
 * Supplies a GoToActionAnalyticTracker by passing the MailAnalyticsKt value from its one provider
 * to AppModule's provideGoToActionAnalyticTracker. The provider is read only on get(), once per
 * call, and the result is never kept here.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;

/**
 * A creator of providers for {@link GoToActionAnalyticTracker}, from {@link AppModule#provideGoToActionAnalyticTracker}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideGoToActionAnalyticTrackerFactory implements Factory<GoToActionAnalyticTracker> {
  // The dependency is typed MailAnalyticsKt, not MailAppAnalytics as in the sibling factories, so
  // the graph must bind that type for this factory to be usable.
  private final Provider<MailAnalyticsKt> analyticsProvider;

  public AppModule_ProvideGoToActionAnalyticTrackerFactory(Provider<MailAnalyticsKt> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public GoToActionAnalyticTracker get() {
    return provideGoToActionAnalyticTracker(analyticsProvider.get());
  }

  public static AppModule_ProvideGoToActionAnalyticTrackerFactory create(Provider<MailAnalyticsKt> analyticsProvider) {
    return new AppModule_ProvideGoToActionAnalyticTrackerFactory(analyticsProvider);
  }

  public static GoToActionAnalyticTracker provideGoToActionAnalyticTracker(MailAnalyticsKt analytics) {
    // A null tracker from the module ends in NullPointerException instead of a null return.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGoToActionAnalyticTracker(analytics));
  }
}
