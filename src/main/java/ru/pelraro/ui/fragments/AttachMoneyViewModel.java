/*
 * Describes a money transfer item to views: its id, amount, currency, state and card type. Enums
 * map each currency to a display symbol and each card type to a drawable.
 */
package ru.pelraro.ui.fragments;

import androidx.annotation.DrawableRes;

import com.my.mail.R;

public interface AttachMoneyViewModel {

    enum Currency {
        RUB('₽'),
        /**
         * The OTHER currency is shown with the dollar sign.
         */
        OTHER('$');

        Currency(char repr) {
            mRepr = repr;
        }

        public char getSymbol() {
            return mRepr;
        }

        private final char mRepr;
    }

    enum TransactionState {
        PENDING,
        ACQUIRED,
        CANCELED,
        OUTDATED
    }

    enum CardType {
        VISA(R.drawable.ic_visa),
        MASTERCARD(R.drawable.ic_mastercard),
        MAESTRO(R.drawable.ic_maestro),
        MIR(R.drawable.ic_mir),
        /**
         * Unknown card types fall back to the Mastercard icon.
         */
        OTHER(R.drawable.ic_mastercard);

        CardType(@DrawableRes int res) {
            mRes = res;
        }

        public int getRes() {
            return mRes;
        }

        @DrawableRes
        private final int mRes;
    }

    String getId();

    long getAmount();

    Currency getCurrency();

    /**
     * The transfer can no longer go: its time ran out, it left PENDING, or it is (being) cancelled.
     */
    boolean isInvalid();

    TransactionState getTransactionState();

    CardType getCardType();
}
