/*
 * Immutable money-transfer attachment that exposes its transfer state, card type, amount,
 * currency, deadline and lifecycle state to the attachment list and its view model. Validity
 * checks the wall clock against the deadline together with the transaction and lifecycle states,
 * and isTransactionActive is its negation. A changed copy is made by seeding a Builder from an
 * existing instance, changing fields and calling build. Equality and hashing use only the
 * transaction state, card type, amount and currency.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

public class MailAttacheMoney implements AttachableEntity, AttachMoneyViewModel {
    private final String id;
    private final TransactionState transactionState;
    private final CardType cardType;
    private final long amount;
    private final Currency currency;
    /**
     * Compared against System.currentTimeMillis, so it is read as epoch milliseconds.
     */
    private final long deadline;
    private final AttachMoney.State state;

    public MailAttacheMoney(String id, TransactionState transactionState, CardType cardType, long amount,
                            Currency currency, long deadline, AttachMoney.State state) {
        this.id = id;
        this.transactionState = transactionState;
        this.cardType = cardType;
        this.amount = amount;
        this.currency = currency;
        this.deadline = deadline;
        this.state = state;
    }

    /**
     * Copies every builder field, so a builder seeded from an instance and left unchanged yields
     * an equivalent copy.
     */
    private MailAttacheMoney(MailAttacheMoney.Builder builder) {
        this.transactionState = builder.transactionState;
        this.cardType = builder.cardType;
        this.amount = builder.amount;
        this.currency = builder.currency;
        this.deadline = builder.deadline;
        this.state = builder.state;
        this.id = builder.id;
    }

    @Override
    public TransactionState getTransactionState() {
        return transactionState;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public boolean isInvalid() {
        // Invalid if any one part holds. With deadline 1000 and the clock at 1001, a PENDING NEW
        // transfer is invalid. With the clock at 999 it is valid only if the state is neither
        // CANCELED nor TO_CANCEL.
        return (System.currentTimeMillis() > deadline ||
                transactionState != TransactionState.PENDING)
                || state == AttachMoney.State.CANCELED
                || state == AttachMoney.State.TO_CANCEL;
    }

    @Override
    public CardType getCardType() {
        return cardType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so instances of subclasses never equal this class.
        if (o == null || getClass() != o.getClass()) return false;

        MailAttacheMoney that = (MailAttacheMoney) o;

        if (amount != that.amount) return false;
        if (transactionState != that.transactionState) return false;
        if (cardType != that.cardType) return false;
        // The id, deadline and state are not compared, so two transfers that differ only in
        // lifecycle state are equal.
        return currency.equals(that.currency);

    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        int result = transactionState.hashCode();
        result = 31 * result + cardType.hashCode();
        // Folds the 64-bit amount into an int by XORing its halves; an amount of 5 contributes 5.
        result = 31 * result + (int) (amount ^ (amount >>> 32));
        result = 31 * result + currency.hashCode();
        return result;
    }

    /**
     * A transfer still pending, in time and not cancelled: leaving the letter cancels it.
     */
    public boolean isTransactionActive() {
        return !isInvalid();
    }

    public boolean isNew() {
        // NEW is a lifecycle state, separate from validity: an entry can be both new and invalid.
        return state == AttachMoney.State.NEW;
    }

    /**
     * Its only constructor copies all seven fields from an existing instance, so every builder
     * starts as a full copy of that instance.
     */
    public static final class Builder {
        private TransactionState transactionState;
        private CardType cardType;
        private long amount;
        private Currency currency;
        private long deadline;
        private AttachMoney.State state;
        private String id;


        public Builder(MailAttacheMoney money) {
            setAmount(money.amount);
            setCardType(money.cardType);
            setCurrency(money.currency);
            setDeadline(money.deadline);
            setId(money.id);
            setState(money.state);
            setTransactionState(money.transactionState);
        }

        /**
         * Each call returns a new instance, so one builder can produce several copies.
         */
        public MailAttacheMoney build() {
            return new MailAttacheMoney(this);
        }

        public Builder setAmount(long amount) {
            this.amount = amount;
            return this;
        }

        public Builder setCardType(CardType cardType) {
            this.cardType = cardType;
            return this;
        }

        public Builder setCurrency(Currency currency) {
            this.currency = currency;
            return this;
        }

        public Builder setDeadline(long deadline) {
            this.deadline = deadline;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setState(AttachMoney.State state) {
            this.state = state;
            return this;
        }

        public Builder setTransactionState(TransactionState transactionState) {
            this.transactionState = transactionState;
            return this;
        }
    }
}
