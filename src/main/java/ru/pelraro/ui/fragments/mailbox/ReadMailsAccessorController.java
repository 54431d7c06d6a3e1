package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;

/**
 * Loads the letters behind the reading screen's pager: started with the list's parameters, it
 * loads the first page and, as the pager nears the end, the next ones.
 */
public interface ReadMailsAccessorController extends EndlessAdapterLoader.AdapterListener {

    void start(ItemsListParams<?> params);

    void stop();
}
