/*
 * Dagger factory for SimCardReaderImpl: create wraps a Context provider, and each get call takes a
 * Context from it and passes it to newInstance, which returns a new reader every time.
 */
package ru.pelraro.verify.core.accounts;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class SimCardReaderImpl_Factory implements Factory<SimCardReaderImpl> {
  private final Provider<Context> contextProvider;

  public SimCardReaderImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SimCardReaderImpl get() {
    return newInstance(contextProvider.get());
  }

  public static SimCardReaderImpl_Factory create(Provider<Context> contextProvider) {
    return new SimCardReaderImpl_Factory(contextProvider);
  }

  public static SimCardReaderImpl newInstance(Context context) {
    return new SimCardReaderImpl(context);
  }
}
