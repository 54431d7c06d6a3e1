package ru.pelraro.filemanager;

/**
 * Told by a browser page that the user picked one of its items (a folder to open).
 */
public interface BrowserCallbackInterface<T> {

    void onItemSelected(T item);
}
