/*
 * Acts as the sync observer before the real one can be built, since the filters that decide it
 * arrive later. Each event method blocks on a one-shot latch until getObserver has built the
 * observer, then forwards the event to it, or drops it if none was built. The built observer is a
 * local push notifier, or null when the folder is excluded, the sync is manual, or the configured
 * fetch period is zero.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.WorkerThread;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.InsertPosition;
import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.FilterChecker;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.ui.fragments.settings.threads.MailGroupingChangeLocalStorage;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.LocalPushNotifierAdapter;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.V, logTag = "LocalPushAdapter")
public class LockingSyncObserverWrapper implements SyncObserver<MailListItem<String>>, LockingSyncObserver<MailListItem<String>> {
	private final LoadMailsParams<Long> params;
	private final RequestInitiator initiator;
	private final Context context;
	/**
	 * Count of one: released by the first initObserver, after which every wait returns at once.
	 */
	private final CountDownLatch latch = new CountDownLatch(1);
	/**
	 * volatile so the value set by the building thread is seen by the threads delivering events.
	 */
	private volatile SyncObserver<MailListItem<String>> observer;

	public LockingSyncObserverWrapper(Context context, RequestInitiator initiator, LoadMailsParams<Long> params) {
		this.params = params;
		this.initiator = initiator;
		this.context = context;
	}

	/**
	 * An interrupt ends the wait and is swallowed, so the caller goes on and forwards only if the
	 * observer is already set.
	 */
	private void awaitLoaded() {
		try {
			latch.await();
		} catch (InterruptedException ignored) {
			//ignore
		}
	}

	private PushMessagesTransport findPrimaryPushTransport() {
		Collection<PushMessagesTransport> transports = Locator.from(context).locate(PushComponent.class).getPushMessagesTransports();
		for (PushMessagesTransport transport : transports) {
			// Takes the first transport whose type is not VKPNS. With no transports, or only VKPNS
			// ones, this throws; initObserver still counts down, so waiting events proceed and
			// find the observer null.
			if (transport.getPushMessageType() != PushType.VKPNS) {
				return transport;
			}
		}
		throw new IllegalStateException("Could not find primary push transport, total size: " + transports.size());
	}

	private boolean shouldSkipLocalPush(FilterChecker filterChecker) {
		// Local pushes are skipped for excluded folders, manual syncs, or when the configured polling
		// period is 0.
		return filterChecker.isFolderExcluded(params.getContainerId()) || initiator == RequestInitiator.MANUAL ||
				ConfigurationRepository.from(context).getConfiguration().getLocalPushesFetchPeriodSeconds() == 0;
	}

	@WorkerThread
	@Override
	public SyncObserver<MailListItem<String>> getObserver(FilterAccessor filterAccessor) {
		// Calls build one after another; each call builds a new observer and replaces the previous
		// one.
		synchronized (this) {
			return initObserver(filterAccessor);
		}
	}

	SyncObserver<MailListItem<String>> initObserver(FilterAccessor filterAccessor) {
		try {
			observer = createObserver(filterAccessor);
			return observer;
		} finally {
			latch.countDown();
		}
	}

	/**
	 * The latch is released by initObserver after the observer is set, or if building throws.
	 */
	private SyncObserver<MailListItem<String>> createObserver(FilterAccessor filterAccessor) {
		FilterChecker filterChecker = new FilterChecker(filterAccessor, params.getAccount());
		// findPrimaryPushTransport runs only when pushes are not skipped, so a missing transport
		// can only throw in that case.
		LocalPushNotifierAdapter adapter = shouldSkipLocalPush(filterChecker) ? null : new LocalPushNotifierAdapter(
				findPrimaryPushTransport(),
				new MailGroupingChangeLocalStorage(context),
				params.getAccount()
		);
		return adapter;
	}


	@Override
	public void onItemChanged(MailListItem<String> oldItem, MailListItem<String> newItem) {
		// Every event blocks its thread here until getObserver has run; events sent before that
		// wait instead of being lost.
		awaitLoaded();
		if (observer != null) {
			observer.onItemChanged(oldItem, newItem);
		}
	}

	@Override
	public void onItemDeleted(MailListItem<String> item) {
		awaitLoaded();
		if (observer != null) {
			observer.onItemDeleted(item);
		}
	}

	@Override
	public void onItemInserted(MailListItem<String> item, InsertPosition position) {
		awaitLoaded();
		if (observer != null) {
			observer.onItemInserted(item, position);
		}
	}

	@Override
	public void onSyncFinished() {
		awaitLoaded();
		if (observer != null) {
			observer.onSyncFinished();
		}
	}

	@Override
	public void onSyncStarted() {
		awaitLoaded();
		if (observer != null) {
			observer.onSyncStarted();
		}
	}
}
