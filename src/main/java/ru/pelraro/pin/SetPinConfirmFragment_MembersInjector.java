/*
 * Sets SetPinConfirmFragment's only injected field, the error reporter, from a provider kept since
 * construction. A call to injectMembers asks that provider for one value and passes it to the
 * static writer, which can also be called on its own.
 */
package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.uikit.reporter.ErrorReporter;

/**
 * Sets the injected fields of SetPinConfirmFragment; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SetPinConfirmFragment_MembersInjector implements MembersInjector<SetPinConfirmFragment> {
  private final Provider<ErrorReporter> errorReporterProvider;

  public SetPinConfirmFragment_MembersInjector(Provider<ErrorReporter> errorReporterProvider) {
    this.errorReporterProvider = errorReporterProvider;
  }

  public static MembersInjector<SetPinConfirmFragment> create(Provider<ErrorReporter> errorReporterProvider) {
    return new SetPinConfirmFragment_MembersInjector(errorReporterProvider);
  }

  @Override
  public void injectMembers(SetPinConfirmFragment instance) {
    // Each injection asks the provider again; whether the instance is new or shared depends on how
    // the binding is scoped.
    injectErrorReporter(instance, errorReporterProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.pin.SetPinConfirmFragment.errorReporter")
  public static void injectErrorReporter(SetPinConfirmFragment instance, ErrorReporter errorReporter) {
    instance.errorReporter = errorReporter;
  }
}
