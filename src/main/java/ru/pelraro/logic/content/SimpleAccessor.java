package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Runs an action at once with a holder bound to the screen's error delegate: a failed check is
 * reported to the delegate together with the callback the action was given.
 */
public class SimpleAccessor {

    @NonNull
    private final AccessibilityErrorDelegate errorDelegate;
    @NonNull
    private final DataManager dataManager;

    public SimpleAccessor(@NonNull AccessibilityErrorDelegate errorDelegate, @NonNull DataManager dataManager) {
        this.errorDelegate = errorDelegate;
        this.dataManager = dataManager;
    }

    public void access(AccessibilityAction action) {
        access(null, action);
    }

    public void access(@Nullable AccessCallBack callBack, AccessibilityAction action) {
        AccessCallBackHolder holder = new AccessCallBackHolder(errorDelegate, callBack);
        try {
            action.access(holder);
        } catch (DataManagerAccess.DataManagerNotReadyException e) {
            holder.notifyDataManagerNotReady(dataManager);
        } catch (AccessibilityException e) {
            holder.notifyAccessibilityException();
        }
    }
}
