/*
 * Serves as the assisted factory for PushTokenCheckWorker. Each create call passes its Context and
 * WorkerParameters unchanged to one shared PushTokenCheckWorker_Factory, and the static create
 * wraps this factory in a Provider for the dependency graph.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class PushTokenCheckWorker_AssistedFactory_Impl implements PushTokenCheckWorker_AssistedFactory {
  private final PushTokenCheckWorker_Factory delegateFactory;

  PushTokenCheckWorker_AssistedFactory_Impl(PushTokenCheckWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PushTokenCheckWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  public static Provider<PushTokenCheckWorker_AssistedFactory> create(
      PushTokenCheckWorker_Factory delegateFactory) {
    // InstanceFactory holds exactly this one object, so every get on the returned Provider yields
    // the same factory.
    return InstanceFactory.create(new PushTokenCheckWorker_AssistedFactory_Impl(delegateFactory));
  }
}
