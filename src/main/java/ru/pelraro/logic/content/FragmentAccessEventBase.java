package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Access event owned by a fragment: gives the owner, its application context and the data
 * manager to the operation (each throws IllegalStateException once the fragment is detached),
 * and leaves the owner's accessor component when its work is complete.
 */
public abstract class FragmentAccessEventBase<T extends Fragment & AccessibilityErrorDelegateProvider & AccessorComponentProvider, C>
        extends BaseAccessEvent<T, C> {

    private static final long serialVersionUID = 1L;

    protected FragmentAccessEventBase(T target) {
        super(target);
    }

    protected FragmentAccessEventBase(T target, Recoverable recoverable) {
        super(target, recoverable);
    }

    @NonNull
    protected T getOwnerOrThrow() {
        T owner = getOwner();
        if (owner == null) {
            throw new IllegalStateException("Event " + this + " is detached from its fragment");
        }
        return owner;
    }

    @NonNull
    protected Context getAppContextOrThrow() {
        return getOwnerOrThrow().requireContext().getApplicationContext();
    }

    @NonNull
    protected CommonDataManager getDataManagerOrThrow() {
        return CommonDataManager.getInstance(getAppContextOrThrow());
    }

    /**
     * A cancelled fragment event has nothing to take back (false: the cancel is left to the default
     * handling); events that show or dismiss something override it.
     */
    @Override
    public boolean onCancelled() {
        return false;
    }

    @Override
    public void onEventComplete() {
        T owner = getOwner();
        if (owner != null) {
            owner.getAccessorComponent().removeAccessEvent(this);
        }
    }
}
