/*
 * Serves as the use-case accessor for the thread items interactor. Every accessibility action
 * requested through accessAsync is passed straight to the interactor's static
 * handleAccessibilityAction.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.logic.content.AccessibilityAction;
import ru.pelraro.logic.content.UseCaseAccessor;

public final class ThreadItemsActionListener implements UseCaseAccessor {
    public final ThreadItemsInteractorImpl interactor;

    public ThreadItemsActionListener(ThreadItemsInteractorImpl threadItemsInteractorImpl) {
        this.interactor = threadItemsInteractorImpl;
    }

    @Override
    public final void accessAsync(AccessibilityAction accessibilityAction) {
        ThreadItemsInteractorImpl.handleAccessibilityAction(this.interactor, accessibilityAction);
    }
}
