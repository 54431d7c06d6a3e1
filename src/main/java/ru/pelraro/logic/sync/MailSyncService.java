package ru.pelraro.logic.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound by the system's sync manager for the mail content authority (res/xml/mail_sync_adapter.xml):
 * one MailSyncAdapter serves every sync of the process.
 */
public class MailSyncService extends Service {

	private static final Object lock = new Object();
	private static MailSyncAdapter syncAdapter;

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (lock) {
			if (syncAdapter == null) {
				syncAdapter = new MailSyncAdapter(getApplicationContext());
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}
}
