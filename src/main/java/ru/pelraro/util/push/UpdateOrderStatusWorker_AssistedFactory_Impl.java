/*
 * Provides the assisted factory for UpdateOrderStatusWorker. Every create call forwards its
 * Context and WorkerParameters unchanged to one UpdateOrderStatusWorker_Factory, and the static
 * create publishes this factory as a Provider.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class UpdateOrderStatusWorker_AssistedFactory_Impl implements UpdateOrderStatusWorker_AssistedFactory {
  private final UpdateOrderStatusWorker_Factory delegateFactory;

  UpdateOrderStatusWorker_AssistedFactory_Impl(UpdateOrderStatusWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UpdateOrderStatusWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  public static Provider<UpdateOrderStatusWorker_AssistedFactory> create(
      UpdateOrderStatusWorker_Factory delegateFactory) {
    // The Provider built by InstanceFactory returns this one instance on each get, so no second
    // factory is ever created through it.
    return InstanceFactory.create(new UpdateOrderStatusWorker_AssistedFactory_Impl(delegateFactory));
  }
}
