/*
 * Acts as the assisted factory for SendAllPongRequestWorker. It keeps one
 * SendAllPongRequestWorker_Factory and forwards each create call's Context and WorkerParameters to
 * it unchanged. The static create wraps a new instance in a Provider.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SendAllPongRequestWorker_AssistedFactory_Impl implements SendAllPongRequestWorker_AssistedFactory {
  private final SendAllPongRequestWorker_Factory delegateFactory;

  SendAllPongRequestWorker_AssistedFactory_Impl(SendAllPongRequestWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SendAllPongRequestWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  public static Provider<SendAllPongRequestWorker_AssistedFactory> create(
      SendAllPongRequestWorker_Factory delegateFactory) {
    // InstanceFactory keeps just this one instance, so each get on the Provider returns the same
    // factory rather than a new one.
    return InstanceFactory.create(new SendAllPongRequestWorker_AssistedFactory_Impl(delegateFactory));
  }
}
