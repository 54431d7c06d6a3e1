/*
 * Dagger members injector for the mail messaging service: it holds a provider of the request
 * arbiter and, on injectMembers, takes one value from it and writes it straight into the service's
 * field.
 */
package ru.pelraro.util.push.huawei;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.arbiter.RequestArbiter;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MailMessagingService_MembersInjector implements MembersInjector<MailMessagingService> {
  private final Provider<RequestArbiter> requestArbiterProvider;

  public MailMessagingService_MembersInjector(Provider<RequestArbiter> requestArbiterProvider) {
    this.requestArbiterProvider = requestArbiterProvider;
  }

  public static MembersInjector<MailMessagingService> create(
      Provider<RequestArbiter> requestArbiterProvider) {
    return new MailMessagingService_MembersInjector(requestArbiterProvider);
  }

  @Override
  public void injectMembers(MailMessagingService instance) {
    // The provider is queried on each call, so whether instances are shared depends on how its
    // binding is scoped.
    injectRequestArbiter(instance, requestArbiterProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.util.push.huawei.MailMessagingService.requestArbiter")
  public static void injectRequestArbiter(MailMessagingService instance,
      RequestArbiter requestArbiter) {
    // Direct field assignment, so requestArbiter must stay non-private in the service.
    instance.requestArbiter = requestArbiter;
  }
}
