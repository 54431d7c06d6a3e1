/*
 * Fills PinChangeActivity's public backgroundSetter and errorReporter fields from two providers.
 * injectMembers reads one instance from each provider per call, background setter first, and
 * passes it to the static method for that field. Either static method can also set its field
 * alone. The fields must be set before onCreate calls backgroundSetter.setBackground.
 */
package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.pin.background.BackgroundSetter;
import ru.pelraro.uikit.reporter.ErrorReporter;

/**
 * Sets the injected fields of PinChangeActivity; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PinChangeActivity_MembersInjector implements MembersInjector<PinChangeActivity> {
  private final Provider<BackgroundSetter> backgroundSetterProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  // Both providers are stored as given; no instance is requested until injectMembers runs.
  public PinChangeActivity_MembersInjector(Provider<BackgroundSetter> backgroundSetterProvider, Provider<ErrorReporter> errorReporterProvider) {
    this.backgroundSetterProvider = backgroundSetterProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  public static MembersInjector<PinChangeActivity> create(Provider<BackgroundSetter> backgroundSetterProvider, Provider<ErrorReporter> errorReporterProvider) {
    return new PinChangeActivity_MembersInjector(backgroundSetterProvider, errorReporterProvider);
  }

  @Override
  public void injectMembers(PinChangeActivity instance) {
    injectBackgroundSetter(instance, backgroundSetterProvider.get());
    injectErrorReporter(instance, errorReporterProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.pin.PinChangeActivity.backgroundSetter")
  public static void injectBackgroundSetter(PinChangeActivity instance, BackgroundSetter backgroundSetter) {
    instance.backgroundSetter = backgroundSetter;
  }

  // Only assigns the field; the instance comes from the caller, whether that is injectMembers or
  // direct use.
  @InjectedFieldSignature("ru.pelraro.pin.PinChangeActivity.errorReporter")
  public static void injectErrorReporter(PinChangeActivity instance, ErrorReporter errorReporter) {
    instance.errorReporter = errorReporter;
  }
}
