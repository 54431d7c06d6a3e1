/*
 * Entry point installed in the activity component and tied by its originating element to
 * MessageAuthorizedWebViewActivity; its single method fills that activity's injected fields.
 */
package ru.pelraro.ui.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MessageAuthorizedWebViewActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface MessageAuthorizedWebViewActivity_GeneratedInjector {
  void injectMessageAuthorizedWebViewActivity(MessageAuthorizedWebViewActivity messageAuthorizedWebViewActivity);
}
