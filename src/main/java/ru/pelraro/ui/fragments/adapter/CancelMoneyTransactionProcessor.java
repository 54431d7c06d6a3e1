/*
 * Marks one money attachment in an adapter's list for cancellation: the first item whose class is
 * exactly MailAttacheMoney and whose id matches is replaced in the adapter's own list by a copy
 * built with state TO_CANCEL. The whole adapter is then refreshed, even when nothing matched, and
 * a null id throws IllegalArgumentException.
 */
package ru.pelraro.ui.fragments.adapter;

import java.util.List;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheMoney;

public class CancelMoneyTransactionProcessor {

    public void cancelTransaction(BaseAttachmentsAdapter adapter, String moneyAttachId) {
        if (moneyAttachId == null) {
            throw new IllegalArgumentException("argument moneyAttachId must be not null");
        }
        List<? extends AttachableEntity> items = adapter.getItems();
        for (int i = 0 ; i < items.size(); i++) {
            if (MailAttacheMoney.class.equals(items.get(i).getClass())) {
                MailAttacheMoney moneyAttach = (MailAttacheMoney) items.get(i);
                if (moneyAttachId.equals(moneyAttach.getId())) {
                    ((List)items).set(i, new MailAttacheMoney.Builder(moneyAttach).setState(AttachMoney.State.TO_CANCEL).build());
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
