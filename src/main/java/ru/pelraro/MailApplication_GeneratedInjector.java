/*
 * Entry point installed in the singleton component. Its inject method fills MailApplication's
 * injected fields, and the Hilt base calls it on its generated component.
 */
package ru.pelraro;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MailApplication.class)
@InstallIn(SingletonComponent.class)
@GeneratedEntryPoint
public interface MailApplication_GeneratedInjector {
  void inject(MailApplication mailApplication);
}
