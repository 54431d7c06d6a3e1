/*
 * Wraps another thread action listener so that each thread edit action is first reported to
 * analytics, tagged with where it came from, and then passed on to the wrapped listener. Instances
 * come only from the two factory methods, which fix the location tag to "header" or "toolbar". The
 * flag state query is forwarded without logging.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.fragments.view.ThreadActionListener;

public class AnalyticsThreadActionListener implements ThreadActionListener {

	private final Context context;
	private final String location;

	private ThreadActionListener delegate;

	private AnalyticsThreadActionListener(Context context, ThreadActionListener delegate, String location) {
		this.context = context;
		this.delegate = delegate;
		this.location = location;
	}

	public static ThreadActionListener createForHeader(Context context, ThreadActionListener delegate) {
		return new AnalyticsThreadActionListener(context, delegate, "header");
	}

	public static ThreadActionListener createForToolbar(Context context, ThreadActionListener delegate) {
		return new AnalyticsThreadActionListener(context, delegate, "toolbar");
	}

	/**
	 * Looks up the analytics service from the given context on every call, so nothing about
	 * analytics is held by the listener itself.
	 */
	private void logThreadEditAction(Context context, String action, String location) {
		MailAppDependencies.analytics(context).threadEditLogAction(action, location);
	}


	@Override
	public void onArchive() {
		logThreadEditAction(context, "Archive", location);
		delegate.onArchive();
	}

	@Override
	public void onDelete() {
		logThreadEditAction(context, "Delete", location);
		delegate.onDelete();
	}

	@Override
	public void onMarkUnread() {
		logThreadEditAction(context, "MarkUnread", location);
		delegate.onMarkUnread();
	}

	@Override
	public boolean isFlagged() {
		return delegate.isFlagged();
	}

	/**
	 * The action name is chosen before the delegate toggles, so it names the change about to
	 * happen: a thread that is currently flagged logs "Unflag", and an unflagged one logs "Flag".
	 */
	@Override
	public void onFlagToggled() {
		logThreadEditAction(context, isFlagged() ? "Unflag" : "Flag", location);
		delegate.onFlagToggled();
	}

	@Override
	public void onMoveToFolder() {
		logThreadEditAction(context, "Move", location);
		delegate.onMoveToFolder();
	}

	@Override
	public void onSpam() {
		logThreadEditAction(context, "Spam", location);
		delegate.onSpam();
	}
}
