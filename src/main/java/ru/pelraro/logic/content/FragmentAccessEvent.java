/*
 * Access event bound to a fragment that provides an accessor component. Subclasses implement
 * access. When access succeeds, onAccessed runs the base handling and logs, and if the owning
 * fragment is still present, onAccess registers this event with that fragment's accessor
 * component.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FragmentAccessEvent")
public abstract class FragmentAccessEvent<T extends Fragment & AccessibilityErrorDelegateProvider & AccessorComponentProvider, C>
        extends FragmentAccessEventBase<T, C> {

    private static final long serialVersionUID = -3192229870930283077L;
    private static final transient Log log = Log.getLog(FragmentAccessEvent.class);

    protected FragmentAccessEvent(T target) {
        super(target);
    }
    
    protected FragmentAccessEvent(T target, Recoverable recoverable) {
        super(target, recoverable);
    }
    
    /**
     * Runs only with a non-null owner; subclasses may override it to react differently once access
     * succeeds.
     */
    protected void onAccess(@NonNull T target) {
        target.getAccessorComponent().addAccessEvent(this);
    }

    @Override
    public abstract void access(AccessCallBackHolder callBackHolder) throws AccessibilityException;

    @Override
    public void onAccessed() {
        super.onAccessed();
        T owner = getOwner();
        log.d("onAccessed this " + this + " owner is " + owner);
        if (owner != null) {
            onAccess(owner);
        }
    }
}
