/*
 * Entry point in the activity component whose single method fills the injected cookieKitFactory
 * and messageContainer of the PaymentActivity passed in.
 */
package ru.pelraro.ui.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = PaymentActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface PaymentActivity_GeneratedInjector {
  void injectPaymentActivity(PaymentActivity paymentActivity);
}
