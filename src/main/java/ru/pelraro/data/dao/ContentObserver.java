package ru.pelraro.data.dao;

/**
 * Hears of changes to the stored content of the given content types.
 */
public interface ContentObserver {

    String[] getContentTypes();

    void onContentChanged();
}
