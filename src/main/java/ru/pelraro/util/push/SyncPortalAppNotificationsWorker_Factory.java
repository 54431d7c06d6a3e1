/*
 * Builds the sync worker by passing WorkManager's context and parameters straight to its
 * constructor. The factory keeps no state, so a factory from create() and one made directly behave
 * the same, and both reach the static newInstance.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;

/**
 * Creates SyncPortalAppNotificationsWorker from the context and parameters WorkManager gives; it injects nothing else.
 */
@DaggerGenerated
public final class SyncPortalAppNotificationsWorker_Factory {

  public SyncPortalAppNotificationsWorker_Factory() {
  }

  public SyncPortalAppNotificationsWorker get(Context context, WorkerParameters workerParameters) {
    // Each call makes a new worker; nothing is cached between calls.
    return newInstance(context, workerParameters);
  }

  public static SyncPortalAppNotificationsWorker_Factory create() {
    return new SyncPortalAppNotificationsWorker_Factory();
  }

  public static SyncPortalAppNotificationsWorker newInstance(Context context, WorkerParameters workerParameters) {
    return new SyncPortalAppNotificationsWorker(context, workerParameters);
  }
}
