/*
 * Implements the RemoteExecutionWorker assisted factory by forwarding each create call to a
 * RemoteExecutionWorker_Factory delegate. The context and WorkerParameters are supplied at call
 * time rather than by injection.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class RemoteExecutionWorker_AssistedFactory_Impl implements RemoteExecutionWorker_AssistedFactory {
  private final RemoteExecutionWorker_Factory delegateFactory;

  RemoteExecutionWorker_AssistedFactory_Impl(RemoteExecutionWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RemoteExecutionWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  /**
   * InstanceFactory wraps one instance, so every get on the returned Provider yields this same
   * factory object.
   */
  public static Provider<RemoteExecutionWorker_AssistedFactory> create(RemoteExecutionWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RemoteExecutionWorker_AssistedFactory_Impl(delegateFactory));
  }
}
