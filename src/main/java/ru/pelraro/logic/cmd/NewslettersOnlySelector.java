/*
 * Stateless selector that keeps only pending operations flagged as newsletters-only; each item is
 * cast to PendingOperation, so other types throw.
 */
package ru.pelraro.logic.cmd;

import ru.pelraro.data.entities.PendingOperation;
import ru.pelraro.utils.CollectionUtils;

public final class NewslettersOnlySelector implements CollectionUtils.Selector {
    /**
     * Single shared instance; the private constructor stops any other from being made.
     */
    public static final NewslettersOnlySelector instance = new NewslettersOnlySelector();

    private NewslettersOnlySelector() {
    }

    @Override
    public final boolean select(Object pendingOperation) {
        return ((PendingOperation) pendingOperation).isNewslettersOnly();
    }
}
