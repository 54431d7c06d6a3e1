package ru.pelraro.config;

import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;

/**
 * The current mailbox's helpers (the hints shown once or a few times), by helper index.
 */
public interface HelpersStorage {

    Helper getHelper(int amount);

    void updateHelper(HelperUpdateTransaction helperUpdateTransaction);
}
