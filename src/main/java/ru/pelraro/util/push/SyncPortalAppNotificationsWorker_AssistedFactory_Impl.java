/*
 * Implements the assisted factory for SyncPortalAppNotificationsWorker. Each call to create passes
 * its Context and WorkerParameters straight to one SyncPortalAppNotificationsWorker_Factory held
 * from construction. The static create exposes a new instance of this class through a Provider.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SyncPortalAppNotificationsWorker_AssistedFactory_Impl implements SyncPortalAppNotificationsWorker_AssistedFactory {
  private final SyncPortalAppNotificationsWorker_Factory delegateFactory;

  SyncPortalAppNotificationsWorker_AssistedFactory_Impl(
      SyncPortalAppNotificationsWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SyncPortalAppNotificationsWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  public static Provider<SyncPortalAppNotificationsWorker_AssistedFactory> create(
      SyncPortalAppNotificationsWorker_Factory delegateFactory) {
    // Because InstanceFactory wraps one fixed object, every get on the returned Provider hands
    // back this same factory, and the worker factory is shared across all requests.
    return InstanceFactory.create(new SyncPortalAppNotificationsWorker_AssistedFactory_Impl(delegateFactory));
  }
}
