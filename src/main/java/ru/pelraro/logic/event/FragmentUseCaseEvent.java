/*
 * Base for fragment events whose work runs in a use case. access builds the use case and observes
 * it, and results come back through handle as calls applied to a listener made for the current
 * owner. The optional cache records results so a reattached fragment can still receive them. The
 * use case is released on detach and observed again on attach.
 */
package ru.pelraro.logic.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.eventcache.EventDataCache;
import ru.pelraro.logic.usecase.UseCase;
import ru.pelraro.util.log.Log;

/**
 * F - type of fragment; L - type of event listener; U - type of use case
 */
public abstract class FragmentUseCaseEvent<F extends Fragment & AccessibilityErrorDelegateProvider & AccessorComponentProvider, L, U extends UseCase<L>>
		extends FragmentAccessEvent<F, L> {

	private static final long serialVersionUID = -424094483113466822L;

	/**
	 * This field is transient, so it is not serialized with the event and stays null after restore
	 * until access runs again.
	 */
	@Nullable
	private transient U useCase;
	private final transient Log log = Log.getLog(this);
	private final transient EventDataCache<L> cache;

	public FragmentUseCaseEvent(F owner, EventDataCache<L> callCache) {
		super(owner);
		cache = callCache;
	}

	/**
	 * Creates use case
	 */
	@Override
	public void access(final AccessCallBackHolder holder) throws AccessibilityException {
		// A repeated access first releases the old use case and drops its cached results, so stale
		// results are never replayed to the new listener.
		if (useCase != null) {
			useCase.release();
			if (cache != null) {
				cache.clear(log);
			}
		}
		useCase = createUseCase(holder, getDataManagerOrThrow());
		useCase.observe(this);
	}

	@NonNull
	@Override
	protected L getCallHandler(@NonNull F owner) {
		// Handlers are wrapped by the cache when present, so results are recorded as well as delivered.
		if (cache == null) {
			return createListener(owner);
		}
		return cache.wrapListener(log, createListener(owner));
	}

	protected abstract L createListener(@NonNull F owner);

	@Nullable
	protected U getUseCase() {
		return useCase;
	}

	protected abstract U createUseCase(AccessCallBackHolder holder, DataManager getDataManagerOrThrow);

	@Override
	protected void onAccess(@NonNull F owner) {
		AccessorComponentProvider componentProvider = owner;
		componentProvider.getAccessorComponent().addAccessEvent(this);
	}

	@Override
	public void onAttach(F owner) {
		super.onAttach(owner);
		// Cached results go to a fresh listener before the use case is observed again, so results
		// produced while detached are not lost.
		if (cache != null) {
			cache.notifyCached(log, createListener(owner));
		}
		if (useCase != null) {
			useCase.observe(this);
		}
	}

	@Override
	public void onDetach() {
		// The reference is kept so that onAttach can observe the same use case again.
		if (useCase != null) {
			useCase.release();
		}
		super.onDetach();
	}

	@Override
	public void handle(DataManager.Call<L> call) {
		// Calls that arrive while no owner is attached are dropped.
		if (getOwner() != null) {
			call.call(getCallHandler(getOwner()));
		}
	}
}
