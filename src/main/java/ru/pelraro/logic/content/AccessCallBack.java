package ru.pelraro.logic.content;

/**
 * The caller of a guarded operation: told when access is granted (and the operation may run),
 * denied, or cancelled by the user. onCancelled returns whether the cancellation was handled.
 */
public interface AccessCallBack {

    void onAccessed();

    void onAccessDenied();

    boolean onCancelled();
}
