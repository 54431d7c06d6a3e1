package ru.pelraro.accessevent;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.ui.fragments.mailbox.AccessorComponent;

/**
 * An accessor component that also sends access events itself, creating each event once per
 * provider, operation and parameters.
 */
public interface ExtendedAccessorComponent extends AccessorComponent {

    void dispatchAccessEvent(BaseAccessEvent event);

    /**
     * Attaches a piece of the screen's background work to the screen: it is detached when the
     * screen goes, and dropped then if it is bound to that screen only.
     */
    void registerDetachable(Detachable<?> detachable, SingleDetach singleDetach);

    <T extends AccessibilityErrorDelegateProvider, C, E extends BaseAccessEvent<T, C>, F, P extends Serializable> E createAndDispatchEvent(
            T delegateProvider, Class<F> operationClass, P params, EventCreator<T, P, E> eventCreator);
}
