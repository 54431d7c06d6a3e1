package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import com.my.mail.R;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.logic.prefetch.PrefetcherStateListener.PrefetcherEvent;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.systemaddressbook.sync.ContactManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Receives the syncs of the app's accounts on the mail content authority (res/xml/mail_sync_adapter.xml).
 * A sync with a prefetcher event in its extras (PrefetcherStateListener.putEventType) is handed to the
 * event's handler with the account's prefetcher; any other sync (the offline actions' sync that
 * JustUndoPreparedListener and the mark-all-read dialog ask for) sends the actions stored offline.
 * It also serves the local pushes authority (LocalPushesSyncService): ScheduleLocalPushPollingCmd's
 * periodic sync there runs the check for new mail behind local pushes, and the device's contacts
 * authority (ContactsSyncService): with the mail settings' address book sync on, its sync has
 * SyncSystemContactsWorker write the account's address book into the device's contacts; with it off,
 * the account's contacts are removed from the device's.
 */
@LogConfig(logLevel = Level.D, logTag = "MailSyncAdapter")
public class MailSyncAdapter extends AbstractThreadedSyncAdapter {

	private static final Log log = Log.getLog(MailSyncAdapter.class);

	private static final String EXTRA_EVENT_TYPE_KEY = "EXTRA_EVENT_TYPE_KEY";

	private static final String LOCAL_PUSHES_AUTHORITY = "com.my.mail.local_pushes";

	public MailSyncAdapter(Context context) {
		super(context, true);
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
			SyncResult syncResult) {
		log.d("onPerformSync " + account.name + " extras = " + extras);
		Context context = getContext();
		if (LOCAL_PUSHES_AUTHORITY.equals(authority)) {
			try {
				log.d("local pushes check " + CommonDataManager.from(context).getUpdateStatus().getOrThrow());
			} catch (Exception e) {
				log.e("local pushes check failed", e);
			}
			return;
		}
		if (ContactsContract.AUTHORITY.equals(authority)) {
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("addressbook_sync",
					context.getResources().getBoolean(R.bool.prefs_addressbook_sync))) {
				Locator.locate(context, WorkScheduler.class).schedule(
						new WorkRequest.Builder<>(SyncSystemContactsWorker.class, "SyncSystemContactsWorker").getRequest());
			} else {
				ContactManager.deleteAccountContacts(context, account);
			}
			return;
		}
		if (!extras.containsKey(EXTRA_EVENT_TYPE_KEY)) {
			try {
				log.d("offline sync " + CommonDataManager.from(context).executeBundleCommand(extras).getOrThrow());
			} catch (Exception e) {
				log.e("offline sync failed", e);
			}
			return;
		}
		PrefetcherEvent event = PrefetcherEvent.fromInt(extras.getInt(EXTRA_EVENT_TYPE_KEY));
		if (event != null) {
			Prefetcher prefetcher = Locator.from(context).locate(PrefetcherManager.class).getPrefetcher(context, account);
			event.getEventHandler(prefetcher, account, extras).handle();
		}
	}
}
