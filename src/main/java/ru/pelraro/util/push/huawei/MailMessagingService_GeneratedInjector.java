/*
 * Entry point installed in the service component; its single method is what
 * Hilt_MailMessagingService.inject reaches by casting the generated component.
 */
package ru.pelraro.util.push.huawei;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for dependency injection into the {@link MailMessagingService}.
 */
@OriginatingElement(
    topLevelClass = MailMessagingService.class
)
@GeneratedEntryPoint @InstallIn(ServiceComponent.class)
public interface MailMessagingService_GeneratedInjector {
  void injectMailMessagingService(MailMessagingService mailMessagingService);
}
