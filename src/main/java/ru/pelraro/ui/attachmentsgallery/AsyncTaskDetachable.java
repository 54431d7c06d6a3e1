package ru.pelraro.ui.attachmentsgallery;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

import ru.pelraro.logic.content.Detachable;

/**
 * Background work for a fragment that may be recreated while the work runs: the fragment is held
 * only while attached, and the result goes to onComplete only if a fragment is attached when the
 * work ends.
 */
public abstract class AsyncTaskDetachable<Params, Progress, Result, T extends Fragment>
        extends AsyncTask<Params, Progress, Result> implements Detachable<T>, Serializable {

    private static final long serialVersionUID = 1L;

    @Nullable
    private transient T fragment;

    protected AsyncTaskDetachable(@NonNull T target) {
        fragment = target;
    }

    @Nullable
    public T getFragment() {
        return fragment;
    }

    @Override
    public boolean isEmpty() {
        return fragment == null;
    }

    @Override
    public void onAttach(T target) {
        fragment = target;
    }

    @Override
    public void onDetach() {
        fragment = null;
    }

    protected abstract void onComplete(@NonNull T target, Result result);

    @Override
    protected void onPostExecute(Result result) {
        T target = fragment;
        if (target != null) {
            onComplete(target, result);
        }
    }
}
