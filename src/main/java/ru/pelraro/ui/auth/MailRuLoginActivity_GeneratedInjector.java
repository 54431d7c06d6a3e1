package ru.pelraro.ui.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MailRuLoginActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface MailRuLoginActivity_GeneratedInjector {
  void injectMailRuLoginActivity(MailRuLoginActivity mailRuLoginActivity);
}
