/*
 * Entry point installed in the activity component; its single method fills the injected fields of
 * the AttachMoneyActivity passed in.
 */
package ru.pelraro.ui.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = AttachMoneyActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface AttachMoneyActivity_GeneratedInjector {
  void injectAttachMoneyActivity(AttachMoneyActivity attachMoneyActivity);
}
