package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Function;

/**
 * Keeps the detachables of one target (a screen): each one registered is attached to the current
 * target whenever it has none, all are detached when the target goes, and the recoverable ones are
 * handed out to be saved and given back to the next target.
 */
public class DetachableWatcher<T> implements AccessStateVisitorAcceptor {

    private final Log log;
    private final List<DetachableEntry<T>> entries = new ArrayList<>();
    @Nullable
    private T target;

    public DetachableWatcher(@NonNull Class<?> clazz) {
        log = Log.getLog(clazz);
    }

    public Detachable<T> register(Detachable<T> detachable, SingleDetach singleDetach, Recoverable recoverable) {
        DetachableEntry<T> entry = new DetachableEntry<>(detachable, singleDetach, recoverable);
        entries.add(entry);
        attachIfEmpty(detachable);
        log.d("register " + detachable + ", entries " + entries.size());
        return detachable;
    }

    public void unregister(Detachable<T> detachable) {
        Iterator<DetachableEntry<T>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDetachable().equals(detachable)) {
                iterator.remove();
            }
        }
    }

    /**
     * Gives the detachable created earlier for the same kind of target, operation and parameters,
     * attached to this target; only when there is none does the creator run. A detachable made
     * here is kept across recreation, so that the recreated target finds it again.
     */
    @SuppressWarnings("unchecked")
    public <K extends T, P extends Serializable> Detachable<K> getOrCreate(@NonNull K target, @NonNull Class<?> operationClass,
                                                                          @Nullable P params, @NonNull Function<P, Detachable<K>> creator) {
        Key key = new Key(target.getClass(), operationClass, params);
        for (DetachableEntry<T> entry : entries) {
            if (key.equals(entry.getKey())) {
                Detachable<K> found = (Detachable<K>) entry.getDetachable();
                if (found.isEmpty()) {
                    found.onAttach(target);
                }
                return found;
            }
        }
        Detachable<K> created = creator.apply(params);
        DetachableEntry<T> entry = new DetachableEntry<>((Detachable<T>) created, new SingleDetach.False(),
                new Recoverable.True(), key);
        // The creator may have registered the same detachable already (an event accessed at once).
        int index = indexOfEntry(entry);
        if (index >= 0) {
            entries.set(index, entry);
        } else {
            entries.add(entry);
        }
        return created;
    }

    protected boolean containsEntry(DetachableEntry<T> entry) {
        return entries.contains(entry);
    }

    protected int indexOfEntry(DetachableEntry<T> entry) {
        return entries.indexOf(entry);
    }

    protected DetachableEntry<T> getEntry(int index) {
        return entries.get(index);
    }

    public void onAttach(@NonNull T target) {
        this.target = target;
        for (DetachableEntry<T> entry : new ArrayList<>(entries)) {
            attachIfEmpty(entry.getDetachable());
        }
    }

    /**
     * Detaches every detachable; those bound to one target only are dropped.
     */
    public void onDetach() {
        target = null;
        for (DetachableEntry<T> entry : new ArrayList<>(entries)) {
            entry.getDetachable().onDetach();
            if (entry.isSingleDetach()) {
                entries.remove(entry);
            }
        }
    }

    /**
     * The entries that may be saved and given to the next target.
     */
    @NonNull
    public ArrayList<DetachableEntry<T>> getRecoverableEntries() {
        ArrayList<DetachableEntry<T>> recoverable = new ArrayList<>();
        for (DetachableEntry<T> entry : entries) {
            if (entry.isRecoverable() && !entry.isSingleDetach()) {
                recoverable.add(entry);
            }
        }
        return recoverable;
    }

    /**
     * Takes back saved entries (those not held already), attaching them if a target is there.
     */
    public void restore(@NonNull List<DetachableEntry<T>> saved) {
        for (DetachableEntry<T> entry : saved) {
            if (!containsEntry(entry)) {
                entries.add(entry);
                attachIfEmpty(entry.getDetachable());
            }
        }
        log.d("restore " + saved.size() + ", entries " + entries.size());
    }

    @Override
    public void acceptVisitor(Visitor visitor) {
        for (DetachableEntry<T> entry : new ArrayList<>(entries)) {
            if (entry.getDetachable() instanceof AccessStateVisitorAcceptor) {
                ((AccessStateVisitorAcceptor) entry.getDetachable()).acceptVisitor(visitor);
            }
        }
    }

    private void attachIfEmpty(Detachable<T> detachable) {
        if (target != null && detachable.isEmpty()) {
            detachable.onAttach(target);
        }
    }

    private static final class Key implements Serializable {
        private static final long serialVersionUID = 1L;

        private final Class<?> targetClass;
        private final Class<?> operationClass;
        @Nullable
        private final Serializable params;

        Key(Class<?> targetClass, Class<?> operationClass, @Nullable Serializable params) {
            this.targetClass = targetClass;
            this.operationClass = operationClass;
            this.params = params;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key other = (Key) o;
            return targetClass.equals(other.targetClass) && operationClass.equals(other.operationClass)
                    && Objects.equals(params, other.params);
        }

        @Override
        public int hashCode() {
            return Objects.hash(targetClass, operationClass, params);
        }
    }
}
