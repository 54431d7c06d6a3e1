package ru.pelraro.accessevent;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.ui.fragments.mailbox.AccessorComponent;

/**
 * An accessor component that also sends access events itself, creating each event once per
 * provider, operation and parameters.
 */
public interface ExtendedAccessorComponent extends AccessorComponent {

    void dispatchAccessEvent(BaseAccessEvent event);

    <T extends AccessibilityErrorDelegateProvider, C, E extends BaseAccessEvent<T, C>, F, P extends Serializable> E createAndDispatchEvent(
            T delegateProvider, Class<F> operationClass, P params, EventCreator<T, P, E> eventCreator);
}
