/*
 * Contract that mail list binding code queries for selection and check state, by string id or by
 * item reference, and calls to request a selection change, passing a reason and whether
 * multiselect applies.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;

public interface MailListStateProvider {
    boolean isIdChecked(String id);


    boolean isReadOnly();

    boolean canSelect();

    boolean isMultiselect();

    int getSelectedCount();

    boolean isIdSelected(String id);

    void changeSelection(MailListItem<?> itemRef, boolean selected, boolean multiselect, OnMailItemSelectedListener.SelectionChangedReason reason);

    boolean isItemSelected(MailListItem<?> itemRef);
}
