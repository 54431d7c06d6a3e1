/*
 * Implements the assisted factory for UpdatePaymentMetaWorker. Each create call hands its Context
 * and WorkerParameters directly to one UpdatePaymentMetaWorker_Factory, and the static create
 * wraps this factory in a Provider.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class UpdatePaymentMetaWorker_AssistedFactory_Impl implements UpdatePaymentMetaWorker_AssistedFactory {
  private final UpdatePaymentMetaWorker_Factory delegateFactory;

  UpdatePaymentMetaWorker_AssistedFactory_Impl(UpdatePaymentMetaWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UpdatePaymentMetaWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  public static Provider<UpdatePaymentMetaWorker_AssistedFactory> create(
      UpdatePaymentMetaWorker_Factory delegateFactory) {
    // InstanceFactory holds one fixed object, so repeated get calls on this Provider all return
    // the same factory instance.
    return InstanceFactory.create(new UpdatePaymentMetaWorker_AssistedFactory_Impl(delegateFactory));
  }
}
