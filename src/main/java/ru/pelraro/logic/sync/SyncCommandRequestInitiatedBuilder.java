package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMessagesCommand;
import ru.pelraro.logic.cmd.SyncSmartOnPush;
import ru.pelraro.logic.content.MailboxContext;

/**
 * A builder whose commands carry the given request initiator. It shares the default builder's
 * filter wrapper, which the default builder fills when the filters are loaded.
 */
public class SyncCommandRequestInitiatedBuilder extends SyncCommandBuilder {

	private final DefaultSyncCommandBuilder.FiltersAccessorWrapper filtersAccessor;

	public SyncCommandRequestInitiatedBuilder(Context context, RequestInitiator requestInitiator,
			DefaultSyncCommandBuilder.FiltersAccessorWrapper filtersAccessor) {
		super(context, requestInitiator);
		this.filtersAccessor = filtersAccessor;
	}

	@Override
	public SyncMessagesCommand buildMessagesCommand(LoadMailsParams<Long> params) {
		logParams(params);
		return new SyncMessagesCommand(getContext(), params, getRequestInitiator(), null);
	}

	@Override
	public SyncSmartOnPush buildSmartOnPushCommand(MailboxContext mailContext) {
		return createSmartOnPushCommand(mailContext, filtersAccessor);
	}

	@Override
	public void logParams(LoadMailsParams params) {
		log.d("mRequestInitiator = " + getRequestInitiator() + "  params = " + params);
	}

	/**
	 * The filters are loaded by the default builder into the shared wrapper.
	 */
	@Override
	public void initFilters() {
	}

	@Override
	public SyncCommandBuilder withInitiator(RequestInitiator requestInitiator) {
		return new SyncCommandRequestInitiatedBuilder(getContext(), requestInitiator, filtersAccessor);
	}
}
