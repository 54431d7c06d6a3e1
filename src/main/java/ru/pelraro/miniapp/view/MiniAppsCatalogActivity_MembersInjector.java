/*
 * Fills the injected tracker field of MiniAppsCatalogActivity: injectMembers takes one
 * TimeSpentSessionTracker from the provider on each call and assigns it.
 */
package ru.pelraro.miniapp.view;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker;

/**
 * Dagger-generated injector that sets MiniAppsCatalogActivity's timeSpentSessionTracker field directly, so
 * it must not be private.
 */
@QualifierMetadata
@DaggerGenerated
public final class MiniAppsCatalogActivity_MembersInjector implements MembersInjector<MiniAppsCatalogActivity> {
  private final Provider<TimeSpentSessionTracker> timeSpentSessionTrackerProvider;

  public MiniAppsCatalogActivity_MembersInjector(Provider<TimeSpentSessionTracker> timeSpentSessionTrackerProvider) {
    this.timeSpentSessionTrackerProvider = timeSpentSessionTrackerProvider;
  }

  @Override
  public void injectMembers(MiniAppsCatalogActivity instance) {
    injectTimeSpentSessionTracker(instance, timeSpentSessionTrackerProvider.get());
  }

  /**
   * Assigns the field directly, which is why the field cannot be private. Being static, it lets a
   * component pass in a tracker it already holds, without an injector instance. The signature
   * string ties this method to that field.
   */
  @InjectedFieldSignature("ru.pelraro.miniapp.view.MiniAppsCatalogActivity.timeSpentSessionTracker")
  public static void injectTimeSpentSessionTracker(MiniAppsCatalogActivity instance, TimeSpentSessionTracker timeSpentSessionTracker) {
    instance.timeSpentSessionTracker = timeSpentSessionTracker;
  }
}
