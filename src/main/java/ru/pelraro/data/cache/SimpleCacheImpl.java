/*
 * Keeps items in a HashMap keyed by ID and offers lookup, filtered and sorted selection, and
 * change notifications. Subclasses reach the map through getItems. They report changes by URI to
 * the ResourceObservable, but only while the mailbox context has a profile. refresh, close and
 * update do nothing here.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.MailboxContext;

public class SimpleCacheImpl<T extends Comparable<T>, ID> implements Cache<T, ID> {

	private final ResourceObservable resourceObservable;

	private final MailboxContext mailboxContext;
	private Map<ID, T> items;

	public SimpleCacheImpl(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
		this.resourceObservable = resourceObservable;
		this.mailboxContext = mailboxContext;

		items = new HashMap<>();
	}

	private ResourceObservable getResourceObservable() {
		return resourceObservable;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public void close() {
	}

	@Override
	public T get(ID key) {
		return items.get(key);
	}

	public MailboxContext getMailboxContext() {
		return mailboxContext;
	}

	/**
	 * Collects every value the condition accepts and sorts them by natural order; returns a new
	 * list, which is empty when nothing matches.
	 */
	public List<T> select(SelectCondition<T> condition) {
		final List<T> list = new ArrayList<>();
		for (Map.Entry<ID, T> entity : items.entrySet()) {
			final T t = entity.getValue();
			if (condition.matches(t)) {
				list.add(t);
			}
		}
		Collections.sort(list);
		return list;
	}

	/**
	 * Returns the live map, so changes made through it bypass put and remove.
	 */
	protected Map<ID, T> getItems() {
		return items;
	}

	protected void notifyResourceChanged2(Uri uri) {
		getResourceObservable().notifyResourceChanged(uri);
	}

	/**
	 * The builder is asked for its URI only when a profile is attached, so no URI is built
	 * otherwise.
	 */
	protected void notifyChangedIfAttached(UriBuilder builder) {
		if (mailboxContext.getProfile() != null) {
			notifyResourceChanged2(builder.getUri());
		}
	}

	protected void notifyResourceInvalidated(Uri uri) {
		getResourceObservable().notifyResourceInvalidated(uri);
	}

	protected void invalidateIfAttached(UriBuilder builder) {
		if (mailboxContext.getProfile() != null) {
			notifyResourceInvalidated(builder.getUri());
		}
	}

	@Override
	public void put(ID key, T item) {
		items.put(key, item);
	}

	@Override
	public void update(T item) {
	}

	@Override
	public void remove(ID key) {
		items.remove(key);
	}

	@Override
	public int size() {
		return items.size();
	}

	public interface UriBuilder {
		Uri getUri();
	}

	public interface SelectCondition<T> {
		boolean matches(T object);
	}
}
