/*
 * Makes registration idempotent: register builds an entry from its three arguments and, when an
 * equal entry is already held, returns that entry's detachable instead of adding a second;
 * otherwise it delegates to the base registration.
 */
package ru.pelraro.logic.content;

import org.jetbrains.annotations.NotNull;

public class QuasiHashSetDetachableWatcher<T> extends DetachableWatcher<T> {

	public QuasiHashSetDetachableWatcher() {
		super(QuasiHashSetDetachableWatcher.class);
	}

	@NotNull
	private Detachable<T> findOrAdd(Detachable<T> detachable, SingleDetach singleDetach, Recoverable recoverable) {
		DetachableEntry<T> temp = new DetachableEntry<T>(detachable, singleDetach, recoverable);
		if (containsEntry(temp)) {
			DetachableEntry<T> found = getEntry(indexOfEntry(temp));
			return found.getDetachable();
		} else {
			return super.register(detachable, singleDetach, recoverable);
		}
	}

	@Override
	public Detachable<T> register(Detachable<T> detachable, SingleDetach singleDetach, Recoverable recoverable) {
		return findOrAdd(detachable, singleDetach, recoverable);
	}

}
