package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * A data manager callback bound to an owner that may go away (a screen being recreated): the
 * owner is held only while attached and is not serialized, and a call arriving while no owner is
 * attached is dropped. The owner gives the handler (of type C) that hears each call.
 */
public abstract class DetachableCallback<T, C> implements DataManager.Callback<C>, Detachable<T>, Serializable {

    private static final long serialVersionUID = 1L;

    private transient T owner;

    public DetachableCallback(T owner) {
        this.owner = owner;
    }

    @Nullable
    public T getOwner() {
        return owner;
    }

    @Override
    public boolean isEmpty() {
        return owner == null;
    }

    @Override
    public void onAttach(T owner) {
        this.owner = owner;
    }

    @Override
    public void onDetach() {
        owner = null;
    }

    @NonNull
    protected abstract C getCallHandler(@NonNull T owner);

    @Override
    public void handle(DataManager.Call<C> call) {
        T current = owner;
        if (current != null) {
            call.call(getCallHandler(current));
        }
    }
}
