package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterItem;

/**
 * Answers from an account's push filters whether letters of a folder are kept from notifying: the
 * folder filtration is on and the account's filter of that folder is off.
 */
public class FilterChecker {

    private final FilterAccessor filterAccessor;
    private final String account;

    public FilterChecker(FilterAccessor filterAccessor, String account) {
        this.filterAccessor = filterAccessor;
        this.account = account;
    }

    public boolean isFolderExcluded(Long folderId) {
        PushFilter group = filterAccessor.getGroupFilter(PushFilter.Type.FOLDER);
        if (group == null || !group.getState()) {
            return false;
        }
        List<PushFilterItem> items = filterAccessor.get(PushFilter.Type.FOLDER);
        if (items == null) {
            return false;
        }
        for (PushFilterItem item : items) {
            if (folderId.equals(item.getItemId()) && item.getAccount().equals(account)) {
                return !item.getState();
            }
        }
        return false;
    }
}
