/*
 * Acts as a stateless reflective invocation handler shared through one instance. Every call made
 * through a proxy using it is passed unchanged to QrWebLoginPresenterImpl.onProxyInvoke, and that
 * method's return value becomes the result of the call.
 */
package ru.pelraro.ui.auth.qr;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class QrWebLoginPresenterProxyHandler implements InvocationHandler {
  public static final QrWebLoginPresenterProxyHandler INSTANCE = new QrWebLoginPresenterProxyHandler();

  /**
   * Private, so INSTANCE stays the only instance.
   */
  private QrWebLoginPresenterProxyHandler() {
  }

  @Override
  public final Object invoke(Object object, Method method, Object[] args) {
    return QrWebLoginPresenterImpl.onProxyInvoke(object, method, args);
  }
}
