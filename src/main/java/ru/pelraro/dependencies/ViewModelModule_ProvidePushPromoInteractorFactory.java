/*
 * Dagger factory for PushPromoInteractor, built from a Context, a NotificationManagerCompat and a
 * SharedPreferences instance. Providers for the three are captured by the constructor or create().
 * get() resolves them and hands the values to providePushPromoInteractor, which delegates to
 * ViewModelModule.INSTANCE and rejects a null result.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractor;

/**
 * A creator of providers for {@link ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvidePushPromoInteractorFactory implements Factory<PushPromoInteractor> {
  // The Context, notification manager and preferences are not obtained until get() is called.
  private Provider<Context> contextProvider;

  private Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  public ViewModelModule_ProvidePushPromoInteractorFactory(Provider<Context> contextProvider,
      Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  // Same as the constructor; lets the component build the factory through a static call.
  public static ViewModelModule_ProvidePushPromoInteractorFactory create(
      Provider<Context> contextProvider,
      Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ViewModelModule_ProvidePushPromoInteractorFactory(contextProvider, notificationManagerCompatProvider, sharedPreferencesProvider);
  }

  @Override
  public PushPromoInteractor get() {
    // Resolves the three providers on every call in declared order, and this class keeps no
    // instance between calls.
    return providePushPromoInteractor(contextProvider.get(), notificationManagerCompatProvider.get(), sharedPreferencesProvider.get());
  }

  public static PushPromoInteractor providePushPromoInteractor(Context context,
      NotificationManagerCompat notificationManagerCompat,
      SharedPreferences sharedPreferences) {
    // checkNotNullFromProvides raises NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.providePushPromoInteractor(context, notificationManagerCompat, sharedPreferences));
  }
}
