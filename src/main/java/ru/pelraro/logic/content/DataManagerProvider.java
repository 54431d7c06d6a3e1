package ru.pelraro.logic.content;

/**
 * Something that hands out the data manager it works with (a screen that loads letter content
 * through it, for example).
 */
public interface DataManagerProvider {

    DataManager getDataManager();
}
