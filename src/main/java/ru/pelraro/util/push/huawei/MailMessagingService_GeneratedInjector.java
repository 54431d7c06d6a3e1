package ru.pelraro.util.push.huawei;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for dependency injection into the {@link MailMessagingService}.
 */
@OriginatingElement(
    topLevelClass = MailMessagingService.class
)
@GeneratedEntryPoint @InstallIn
public interface MailMessagingService_GeneratedInjector {
  /**
   * Sets the injected fields of the given service; the service base calls it once from onCreate.
   */
  void injectMailMessagingService(MailMessagingService mailMessagingService);
}
