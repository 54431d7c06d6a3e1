/*
 * Copies one PinNavigator and one PinDataRepository into a PinBaseActivity's public fields.
 * injectMembers asks each provider for an instance on every call, navigator first, and hands each
 * instance to the matching static method. Either static method can also be called alone to set
 * just its field. Whether repeated calls get the same instance depends on the provider.
 */
package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Sets the injected fields of PinBaseActivity; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PinBaseActivity_MembersInjector implements MembersInjector<PinBaseActivity> {
  private final Provider<PinNavigator> pinNavigatorProvider;

  private final Provider<PinDataRepository> pinDataRepositoryProvider;

  public PinBaseActivity_MembersInjector(Provider<PinNavigator> pinNavigatorProvider, Provider<PinDataRepository> pinDataRepositoryProvider) {
    this.pinNavigatorProvider = pinNavigatorProvider;
    this.pinDataRepositoryProvider = pinDataRepositoryProvider;
  }

  public static MembersInjector<PinBaseActivity> create(Provider<PinNavigator> pinNavigatorProvider, Provider<PinDataRepository> pinDataRepositoryProvider) {
    return new PinBaseActivity_MembersInjector(pinNavigatorProvider, pinDataRepositoryProvider);
  }

  @Override
  public void injectMembers(PinBaseActivity instance) {
    // Providers are read here rather than in the constructor, so nothing is obtained until an
    // activity is injected.
    injectPinNavigator(instance, pinNavigatorProvider.get());
    injectPinDataRepository(instance, pinDataRepositoryProvider.get());
  }

  // The string names the field this method writes, as package, class and field name.
  @InjectedFieldSignature("ru.pelraro.pin.PinBaseActivity.pinNavigator")
  public static void injectPinNavigator(PinBaseActivity instance, PinNavigator pinNavigator) {
    instance.pinNavigator = pinNavigator;
  }

  @InjectedFieldSignature("ru.pelraro.pin.PinBaseActivity.pinDataRepository")
  public static void injectPinDataRepository(PinBaseActivity instance, PinDataRepository pinDataRepository) {
    instance.pinDataRepository = pinDataRepository;
  }
}
