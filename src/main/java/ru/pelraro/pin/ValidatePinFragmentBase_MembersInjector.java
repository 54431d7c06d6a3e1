/*
 * Fills ValidatePinFragmentBase's three injected fields, the data repository, the validation
 * service and the error reporter, from providers kept since construction. A call to injectMembers
 * asks each provider for one value, in that order, and passes it to the matching static writer.
 * Because the writers take the declared type ValidatePinFragmentBase, they set these fields on any
 * subclass instance too.
 */
package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.uikit.reporter.ErrorReporter;

/**
 * Sets the injected fields of ValidatePinFragmentBase; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ValidatePinFragmentBase_MembersInjector implements MembersInjector<ValidatePinFragmentBase> {
  private final Provider<PinDataRepository> dataRepositoryProvider;

  private final Provider<PinValidationService> pinValidationServiceProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  // Only stores the providers; no dependency is asked for until injectMembers runs.
  public ValidatePinFragmentBase_MembersInjector(Provider<PinDataRepository> dataRepositoryProvider, Provider<PinValidationService> pinValidationServiceProvider, Provider<ErrorReporter> errorReporterProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.pinValidationServiceProvider = pinValidationServiceProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  // Static factory with the same result as the constructor, taking the providers in the same
  // order.
  public static MembersInjector<ValidatePinFragmentBase> create(Provider<PinDataRepository> dataRepositoryProvider, Provider<PinValidationService> pinValidationServiceProvider, Provider<ErrorReporter> errorReporterProvider) {
    return new ValidatePinFragmentBase_MembersInjector(dataRepositoryProvider, pinValidationServiceProvider, errorReporterProvider);
  }

  @Override
  public void injectMembers(ValidatePinFragmentBase instance) {
    // Every call asks the providers again, so injecting the same fragment twice replaces all three
    // fields with whatever the bindings hand out then.
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPinValidationService(instance, pinValidationServiceProvider.get());
    injectErrorReporter(instance, errorReporterProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.pin.ValidatePinFragmentBase.dataRepository")
  public static void injectDataRepository(ValidatePinFragmentBase instance, PinDataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  @InjectedFieldSignature("ru.pelraro.pin.ValidatePinFragmentBase.pinValidationService")
  public static void injectPinValidationService(ValidatePinFragmentBase instance, PinValidationService pinValidationService) {
    instance.pinValidationService = pinValidationService;
  }

  @InjectedFieldSignature("ru.pelraro.pin.ValidatePinFragmentBase.errorReporter")
  public static void injectErrorReporter(ValidatePinFragmentBase instance, ErrorReporter errorReporter) {
    instance.errorReporter = errorReporter;
  }
}
