package ru.pelraro.logic.sync;

/**
 * Bound by the system's sync manager for the device's contacts authority (res/xml/contacts_sync_adapter.xml),
 * whose syncs of the app's accounts the mail settings' address book sync asks for; the process's one
 * MailSyncAdapter serves it.
 */
public class ContactsSyncService extends MailSyncService {
}
