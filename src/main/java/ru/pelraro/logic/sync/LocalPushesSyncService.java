package ru.pelraro.logic.sync;

/**
 * Bound by the system's sync manager for the local pushes authority (res/xml/local_pushes_sync_adapter.xml),
 * whose periodic sync ScheduleLocalPushPollingCmd adds and CancelSyncLocalPushesCommand removes; the
 * process's one MailSyncAdapter serves it.
 */
public class LocalPushesSyncService extends MailSyncService {
}
