/*
 * Access events and detachable work go to the detachable watcher inherited from
 * AccessorComponentImpl, which is typed to AccessibilityErrorDelegateProvider. Events dispatched
 * directly are registered right away. Events made by createAndDispatchEvent are built and
 * registered inside the function given to getOrCreate, which is keyed by delegate provider,
 * operation class and params. So creation and registration happen only when the watcher calls that
 * function.
 */
package ru.pelraro.accessevent;

import androidx.annotation.NonNull;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.ui.fragments.mailbox.AccessorComponentImpl;
import ru.pelraro.utils.Function;

public class ExtendedAccessorComponentImpl extends AccessorComponentImpl<AccessibilityErrorDelegateProvider> implements ExtendedAccessorComponent {

    public ExtendedAccessorComponentImpl(@NonNull Class<?> clazz) {
        super(clazz);
    }

    @Override
    public void dispatchAccessEvent(BaseAccessEvent event) {
        // The event is passed in both roles of register, as the registered item and as its own
        // detach handle.
        register(event, event);
    }

    /**
     * The work is not kept across recreation: it belongs to the screen instance that started it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void registerDetachable(Detachable<?> detachable, SingleDetach singleDetach) {
        // The cast only narrows the wildcard so the watcher accepts it. Because of type erasure it
        // is not checked at run time, so a detachable of another provider type would only fail
        // later, when it is used.
        getDetachableWatcher().register((Detachable<AccessibilityErrorDelegateProvider>) detachable, singleDetach,
                new Recoverable.False());
    }

    @Override
    public <T extends AccessibilityErrorDelegateProvider, C, E extends BaseAccessEvent<T, C>, F, P extends Serializable> E createAndDispatchEvent(T delegateProvider, Class<F> operationClass, P params, final EventCreator<T, P, E> eventCreator) {
        // The result is cast to E without a check. It holds as long as every entry stored under
        // this key was made by an eventCreator that returns E.
        return (E) getDetachableWatcher().getOrCreate(delegateProvider, operationClass, params, new Function<P, Detachable<T>>() {
            @Override
            public Detachable<T> apply(P p) {
                // The creator gets the params passed in by the watcher. It is registered before it
                // is returned, so the watcher never receives an unregistered event.
                E event = eventCreator.create(delegateProvider, p);
                register(event, event);
                return event;
            }
        });
    }
}
