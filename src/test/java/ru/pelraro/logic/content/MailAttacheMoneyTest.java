/*
 * Builds money attachments that differ only in transaction state, deadline and attachment state.
 * All of them share the same id, card, amount and currency. The test checks when such an
 * attachment counts as active or invalid.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;

public class MailAttacheMoneyTest {

    private static MailAttacheMoney money(AttachMoneyViewModel.TransactionState transaction, long deadline, AttachMoney.State state) {
        return new MailAttacheMoney("1", transaction, AttachMoneyViewModel.CardType.VISA, 100L,
                AttachMoneyViewModel.Currency.RUB, deadline, state);
    }

    @Test
    public void pendingTransferInTimeStaysActiveUntilCancelledOrLate() {
        // The deadline is a minute ahead of now, so it cannot pass while the test runs.
        long future = System.currentTimeMillis() + 60_000L;
        assertTrue(money(AttachMoneyViewModel.TransactionState.PENDING, future, AttachMoney.State.NEW).isTransactionActive());
        assertTrue(money(AttachMoneyViewModel.TransactionState.PENDING, future, AttachMoney.State.TO_CANCEL).isInvalid());
        // A deadline one millisecond in the past makes a pending NEW transfer invalid.
        assertTrue(money(AttachMoneyViewModel.TransactionState.PENDING, System.currentTimeMillis() - 1L, AttachMoney.State.NEW).isInvalid());
        // An acquired transfer is not active even though its deadline has not passed.
        assertFalse(money(AttachMoneyViewModel.TransactionState.ACQUIRED, future, AttachMoney.State.SENT).isTransactionActive());
    }
}
