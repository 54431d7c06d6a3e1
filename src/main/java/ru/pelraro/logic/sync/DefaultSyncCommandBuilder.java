/*
 * Builds sync commands for the standard request initiator and keeps the push filters they need in
 * one shared holder. initFilters starts loading all filters through the common data manager; when
 * loading ends, onFiltersLoaded puts the accessor in the holder, which smart-on-push commands and
 * builders made by withInitiator share. Until then, and after a failed load, the holder stays
 * empty.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.UiThread;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMessagesCommand;
import ru.pelraro.logic.cmd.SyncSmartOnPush;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.utils.Locator;

public class DefaultSyncCommandBuilder extends SyncCommandBuilder implements OnFiltersLoadedListener.Subscriber {

	@NotNull
	private final FiltersAccessorWrapper filtersAccessor = new FiltersAccessorWrapper();

	/**
	 * Returns whichever builder the locator has registered for SyncCommandBuilder, not necessarily
	 * this class.
	 */
	public static SyncCommandBuilder getSyncCommandBuilder(Context context) {
		return Locator.from(context).locate(SyncCommandBuilder.class);
	}

	@UiThread
	public DefaultSyncCommandBuilder(Context context) {
		super(context, RequestInitiator.STANDARD);

	}

	@Override
	public SyncMessagesCommand buildMessagesCommand(LoadMailsParams<Long> params) {
		logParams(params);
		return new SyncMessagesCommand(getContext(), params);
	}

	@Override
	public SyncSmartOnPush buildSmartOnPushCommand(MailboxContext mailContext) {
		// Passes the holder rather than its current accessor, which is still null until filters
		// load.
		return createSmartOnPushCommand(mailContext, filtersAccessor);
	}

	@Override
	public void logParams(LoadMailsParams params) {
		SyncCommandBuilder.log.d("mRequestInitiator = " + null +
				 "  params = " + params);
	}

	@Override
	public void initFilters() {
		subscribeToFilters(getContext());
	}

	@Override
	public SyncCommandBuilder withInitiator(RequestInitiator requestInitiator) {
		// The new builder gets this builder's holder object, so filters set on it later are
		// visible to both.
		return new SyncCommandRequestInitiatedBuilder(getContext(), requestInitiator, filtersAccessor);
	}

	public FiltersAccessorWrapper getFiltersAccessorWrapper() {
		return filtersAccessor;
	}

	@Override
	public void onFiltersLoaded(FilterAccessor filterAccessor) {
		// Replaces any earlier accessor; each load overwrites the holder's value.
		filtersAccessor.setFilterAccessor(filterAccessor);
	}

	@Override
	public void onFiltersLoadingFailed() {
		//do nothing
	}

	protected void subscribeToFilters(final Context context) {
		final CommonDataManager dataManager = CommonDataManager.getInstance(context);
		dataManager.loadAllFilters(new OnFiltersLoadedListener(this));
	}

	public static class FiltersAccessorWrapper {
		/**
		 * volatile so a value set by onFiltersLoaded is seen by readers on other threads without
		 * locking.
		 */
		private volatile FilterAccessor filterAccessor;

		public FilterAccessor getFilterAccessor() {
			return filterAccessor;
		}

		public void setFilterAccessor(FilterAccessor filterAccessor) {
			this.filterAccessor = filterAccessor;
		}
	}

}
