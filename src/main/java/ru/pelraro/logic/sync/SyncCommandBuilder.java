/*
 * An abstract factory for the mail-list sync commands, each built with this builder's context and
 * request initiator. The shared create methods log the params through the subclass's logParams
 * before constructing a command. createSmartOnPushCommand wires a push sync to its filters before
 * returning it.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMessagesCommand;
import ru.pelraro.logic.cmd.SyncSearchCommand;
import ru.pelraro.logic.cmd.SyncSmartCommand;
import ru.pelraro.logic.cmd.SyncSmartOnPush;
import ru.pelraro.logic.cmd.SyncThreadMessagesCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.LoadFiltersObserver;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Builds the sync commands of the mail lists. One builder is registered in the Locator (set up with
 * STANDARD requests); withInitiator gives a builder whose commands carry another request initiator.
 */
@LogConfig(logTag = "SyncCommandBuilder", logCategory = "SYNC")
public abstract class SyncCommandBuilder {

	protected static final Log log = Log.getLog(SyncCommandBuilder.class);

	/**
	 * Both fields are fixed at construction, and every command the create methods build carries
	 * them.
	 */
	private final Context context;
	private final RequestInitiator requestInitiator;

	protected SyncCommandBuilder(Context context, RequestInitiator requestInitiator) {
		this.context = context;
		this.requestInitiator = requestInitiator;
	}

	public static SyncCommandBuilder from(Context context) {
		// Looks the builder up in the Locator on each call; nothing is cached here.
		return Locator.from(context).locate(SyncCommandBuilder.class);
	}

	public Context getContext() {
		return context;
	}

	public RequestInitiator getRequestInitiator() {
		return requestInitiator;
	}

	public abstract SyncMessagesCommand buildMessagesCommand(LoadMailsParams<Long> params);

	/**
	 * The push sync of the context's folder: once the push filters are known (those the wrapper
	 * holds, else as read from the database), the unread letters it inserts become local pushes.
	 */
	protected SyncSmartOnPush createSmartOnPushCommand(MailboxContext mailContext,
			DefaultSyncCommandBuilder.FiltersAccessorWrapper filters) {
		// Push sync params take the folder from the context, with 0 and 60 passed as the last two
		// arguments.
		LoadMailsParams<Long> params = new LoadMailsParams<>(mailContext, CommonDataManager.getInstance(context),
				mailContext.getFolderId(), 0, 60);
		// The observer is built over the same params object that is given to the command below, so
		// both work on one request.
		LockingSyncObserverWrapper observer = new LockingSyncObserverWrapper(context, requestInitiator, params);
		// An accessor already in the wrapper is handed to the observer at once. Only when there is
		// none are the filters read from the database and delivered to LoadFiltersObserver on the
		// immediate scheduler, together with the wrapper.
		if (filters.getFilterAccessor() != null) {
			observer.getObserver(filters.getFilterAccessor());
		} else {
			new LoadFiltersDbCommand(context).execute(Locator.locate(context, RequestArbiter.class))
					.observe(Schedulers.immediate(), new LoadFiltersObserver(observer, filters));
		}
		return new SyncSmartOnPush(context, params, requestInitiator, observer);
	}

	public abstract SyncSmartOnPush buildSmartOnPushCommand(MailboxContext mailContext);

	public abstract void logParams(LoadMailsParams params);

	public abstract void initFilters();

	public abstract SyncCommandBuilder withInitiator(RequestInitiator requestInitiator);

	public SyncMessagesCommand createSyncMessagesCommand(LoadMailsParams<Long> params) {
		// Each create method logs the params first, then builds the command with this builder's
		// initiator. The messages command gets null as its last argument, and the smart command
		// gets false.
		logParams(params);
		return new SyncMessagesCommand(context, params, requestInitiator, null);
	}

	public SyncSearchCommand createSyncSearchCommand(LoadMailsParams<MailboxSearch> params) {
		logParams(params);
		return new SyncSearchCommand(context, params, requestInitiator);
	}

	public SyncSmartCommand createSyncSmartCommand(LoadMailsParams<Long> params) {
		logParams(params);
		return new SyncSmartCommand(context, params, requestInitiator, false);
	}

	public SyncThreadMessagesCommand createSyncThreadMessagesCommand(LoadMailsParams<String> params) {
		logParams(params);
		return new SyncThreadMessagesCommand(context, params, requestInitiator);
	}
}
