/*
 * Supplies a NotificationManagerCompat built from a Context by
 * ViewModelModule.INSTANCE.provideNotificationManagerCompat, with the result checked for null. The
 * scope metadata is empty, so the binding is unscoped, and this class stores no instance between
 * get() calls.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import androidx.core.app.NotificationManagerCompat;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * A creator of providers for {@link NotificationManagerCompat}, from {@link ViewModelModule#provideNotificationManagerCompat}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideNotificationManagerFactory implements Factory<NotificationManagerCompat> {
  private final Provider<Context> applicationContextProvider;

  public ViewModelModule_ProvideNotificationManagerFactory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    // The Context is fetched from its provider on each call.
    return provideNotificationManager(applicationContextProvider.get());
  }

  // Equivalent to the constructor, and the provider is stored without a check.
  public static ViewModelModule_ProvideNotificationManagerFactory create(Provider<Context> applicationContextProvider) {
    return new ViewModelModule_ProvideNotificationManagerFactory(applicationContextProvider);
  }

  public static NotificationManagerCompat provideNotificationManager(Context applicationContext) {
    // Forwards to the module's provideNotificationManagerCompat. A null return raises a
    // NullPointerException rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideNotificationManagerCompat(applicationContext));
  }
}
