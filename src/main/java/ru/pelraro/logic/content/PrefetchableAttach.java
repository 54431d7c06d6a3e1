package ru.pelraro.logic.content;

/**
 * An attachment stored in a table with a "path_to_prefetch" column: where its file is kept once
 * it has been fetched ahead of being opened.
 */
public interface PrefetchableAttach {

    String getPrefetchPath();

    void setPrefetchPath(String prefetchPath);
}
