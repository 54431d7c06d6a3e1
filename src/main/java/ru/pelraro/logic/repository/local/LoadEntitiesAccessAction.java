/*
 * Captures a repository, a key, a target entity list and a listener as an AccessibilityAction, so
 * the load runs only when access() is invoked. At that point, every captured value plus the
 * callback holder is handed to the static RawOriginLocalRepository.runLoadOnRepository.
 */
package ru.pelraro.logic.repository.local;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityAction;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.repository.LoadEntitiesListener;

public final class LoadEntitiesAccessAction implements AccessibilityAction {
    public final RawOriginLocalRepository repository;
    public final Object key;
    public final List entities;
    public final LoadEntitiesListener listener;

    public LoadEntitiesAccessAction(
            RawOriginLocalRepository repository, Object key, List entities,
            LoadEntitiesListener listener
    ) {
        this.repository = repository;
        this.key = key;
        this.entities = entities;
        this.listener = listener;
    }

    @Override
    public final void access(AccessCallBackHolder holder) throws AccessibilityException {
        // Any AccessibilityException from the load propagates to whoever invoked access().
        RawOriginLocalRepository.runLoadOnRepository(repository, key, entities, listener, holder);
    }
}
