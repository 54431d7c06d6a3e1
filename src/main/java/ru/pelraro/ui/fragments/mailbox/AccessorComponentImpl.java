package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.AccessibilityAction;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.DetachableEntry;
import ru.pelraro.logic.content.DetachableWatcher;
import ru.pelraro.logic.content.QuasiHashSetDetachableWatcher;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The accessor component of one screen, tied to its lifecycle: the host's accessor comes on attach
 * and goes on detach, and work registered while there is none waits for the next one; the events
 * granted access are kept (and attached to the screen) until their work is complete, saved with
 * the screen's state and given to the recreated screen; on destroy they are detached and the work
 * that never got an accessor is cancelled. The class given names the saved state.
 */
@LogConfig(logLevel = Level.D, logTag = "AccessorComponentImpl")
public abstract class AccessorComponentImpl<T> implements AccessorComponent, AccessStateVisitorAcceptor {

    private static final Log LOG = Log.getLog(AccessorComponentImpl.class);

    private final String stateKey;
    private final DetachableWatcher<T> detachableWatcher = new QuasiHashSetDetachableWatcher<>();
    private final List<PendingAccess> pendingAccesses = new ArrayList<>();
    private SimpleAccessor accessor;

    public AccessorComponentImpl(@NonNull Class<?> clazz) {
        stateKey = clazz.getName() + ".detachables";
    }

    public SimpleAccessor getAccessor() {
        return accessor;
    }

    /**
     * Runs, in order, the work registered while there was no accessor.
     */
    public void setAccessor(SimpleAccessor accessor) {
        this.accessor = accessor;
        List<PendingAccess> pending = new ArrayList<>(pendingAccesses);
        pendingAccesses.clear();
        for (PendingAccess access : pending) {
            accessor.access(access.callBack, access.action);
        }
    }

    public void clearAccessor() {
        accessor = null;
    }

    /**
     * Runs the action through the accessor, its result going to the callback; with no accessor the
     * action waits for the next one.
     */
    protected void register(@NonNull AccessibilityAction action, @NonNull AccessCallBack callBack) {
        if (accessor != null) {
            accessor.access(callBack, action);
        } else {
            LOG.d("register " + action + " waits for an accessor");
            pendingAccesses.add(new PendingAccess(action, callBack));
        }
    }

    @NonNull
    protected DetachableWatcher<T> getDetachableWatcher() {
        return detachableWatcher;
    }

    /**
     * Takes back the events saved by saveState and attaches every kept event to the screen.
     */
    @SuppressWarnings("unchecked")
    public void onCreate(@NonNull T owner, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ArrayList<DetachableEntry<T>> saved =
                    (ArrayList<DetachableEntry<T>>) savedInstanceState.getSerializable(stateKey);
            if (saved != null) {
                detachableWatcher.restore(saved);
            }
        }
        detachableWatcher.onAttach(owner);
    }

    public void saveState(@NonNull Bundle outState) {
        outState.putSerializable(stateKey, detachableWatcher.getRecoverableEntries());
    }

    /**
     * Detaches the kept events from the screen and cancels the work that never got an accessor.
     */
    public void detachAll() {
        detachableWatcher.onDetach();
        List<PendingAccess> pending = new ArrayList<>(pendingAccesses);
        pendingAccesses.clear();
        for (PendingAccess access : pending) {
            access.callBack.onCancelled();
        }
    }

    @Override
    public void addAccessEvent(BaseAccessEvent<?, ?> event) {
        detachableWatcher.register(asDetachable(event), new SingleDetach.False(), event.isRecoverable());
    }

    @Override
    public void removeAccessEvent(BaseAccessEvent<?, ?> event) {
        detachableWatcher.unregister(asDetachable(event));
    }

    @Override
    public void acceptVisitor(Visitor visitor) {
        detachableWatcher.acceptVisitor(visitor);
    }

    @SuppressWarnings("unchecked")
    private Detachable<T> asDetachable(BaseAccessEvent<?, ?> event) {
        return (Detachable<T>) (Detachable<?>) event;
    }

    private static final class PendingAccess {
        final AccessibilityAction action;
        final AccessCallBack callBack;

        PendingAccess(AccessibilityAction action, AccessCallBack callBack) {
            this.action = action;
            this.callBack = callBack;
        }
    }
}
