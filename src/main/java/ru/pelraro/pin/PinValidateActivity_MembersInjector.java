/*
 * Fills PinValidateActivity's three injected fields from providers kept since construction. A call
 * to injectMembers asks each provider for one value, in the order background setter, validation
 * service, analytics, and passes it to the matching static writer. The activity uses
 * backgroundSetter in onCreate right after super.onCreate and pinValidationService in onResume, so
 * injection has to be done by then or those calls meet a null field.
 */
package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.pin.background.BackgroundSetter;

/**
 * Sets the injected fields of PinValidateActivity; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PinValidateActivity_MembersInjector implements MembersInjector<PinValidateActivity> {
  private final Provider<BackgroundSetter> backgroundSetterProvider;

  private final Provider<PinValidationService> pinValidationServiceProvider;

  private final Provider<PinAnalytics> pinAnalyticsProvider;

  // Only stores the providers; none is asked for a value until injectMembers runs, so building
  // this object does not yet build the dependencies.
  public PinValidateActivity_MembersInjector(Provider<BackgroundSetter> backgroundSetterProvider, Provider<PinValidationService> pinValidationServiceProvider, Provider<PinAnalytics> pinAnalyticsProvider) {
    this.backgroundSetterProvider = backgroundSetterProvider;
    this.pinValidationServiceProvider = pinValidationServiceProvider;
    this.pinAnalyticsProvider = pinAnalyticsProvider;
  }

  // Static factory with the same result as the constructor, taking the providers in the same
  // order.
  public static MembersInjector<PinValidateActivity> create(Provider<BackgroundSetter> backgroundSetterProvider, Provider<PinValidationService> pinValidationServiceProvider, Provider<PinAnalytics> pinAnalyticsProvider) {
    return new PinValidateActivity_MembersInjector(backgroundSetterProvider, pinValidationServiceProvider, pinAnalyticsProvider);
  }

  @Override
  public void injectMembers(PinValidateActivity instance) {
    // Each call asks the providers again; whether the activity gets a new or a shared instance
    // depends on how the binding is scoped, not on this class.
    injectBackgroundSetter(instance, backgroundSetterProvider.get());
    injectPinValidationService(instance, pinValidationServiceProvider.get());
    injectPinAnalytics(instance, pinAnalyticsProvider.get());
  }

  // The static writers can also be called alone, to set one field without asking the other two
  // providers.
  @InjectedFieldSignature("ru.pelraro.pin.PinValidateActivity.backgroundSetter")
  public static void injectBackgroundSetter(PinValidateActivity instance, BackgroundSetter backgroundSetter) {
    instance.backgroundSetter = backgroundSetter;
  }

  @InjectedFieldSignature("ru.pelraro.pin.PinValidateActivity.pinValidationService")
  public static void injectPinValidationService(PinValidateActivity instance, PinValidationService pinValidationService) {
    instance.pinValidationService = pinValidationService;
  }

  @InjectedFieldSignature("ru.pelraro.pin.PinValidateActivity.pinAnalytics")
  public static void injectPinAnalytics(PinValidateActivity instance, PinAnalytics pinAnalytics) {
    instance.pinAnalytics = pinAnalytics;
  }
}
