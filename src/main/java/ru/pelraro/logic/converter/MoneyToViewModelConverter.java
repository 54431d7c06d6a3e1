/*
 * Turns payment attachments from the data layer into the view-layer MailAttacheMoney. Raw strings
 * for state, card type, amount and currency become enums and numbers, and the expiry goes from
 * seconds to milliseconds. convertAll hands one shared converter to each item's acceptConverter.
 */
package ru.pelraro.logic.converter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Locale;

import androidx.annotation.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel.CardType;
import ru.pelraro.ui.fragments.AttachMoneyViewModel.Currency;
import ru.pelraro.ui.fragments.AttachMoneyViewModel.TransactionState;

public class MoneyToViewModelConverter {

	@NonNull
	public static Collection<MailAttacheMoney> convertAll(@NonNull Collection<? extends AttachMoney> attachMoneyCollection) {
		final MoneyToViewModelConverter converter = new MoneyToViewModelConverter();
		return CollectionUtils.collect(attachMoneyCollection, new Transformer<AttachMoney, MailAttacheMoney>() {
			@Override
			public MailAttacheMoney transform(AttachMoney input) {
				return input.acceptConverter(converter);
			}
		});
	}

	/**
	 * With exactly two decimal places the amount is read in hundredths, so "12.34" gives 1234, and
	 * a result too large for a long throws. Any other scale keeps only the integer part, so "12.3"
	 * gives 12 and "100" gives 100. A malformed string makes the BigDecimal constructor throw.
	 */
	private long parseAmount(String amount) {
		BigDecimal decimal = new BigDecimal(amount);
		if (decimal.scale() == 2) {
			return decimal.movePointRight(2).longValueExact();
		} else {
			return decimal.longValue();
		}
	}

	private Currency parseCurrency(String currency) {
		// The code is upper-cased with a fixed locale so that "rub" and "RUB" both match whatever
		// the device language is. Every other code maps to OTHER.
		switch (currency.toUpperCase(Locale.ENGLISH)) {
			case "RUB":
				return Currency.RUB;
			default:
				return Currency.OTHER;
		}
	}

	/**
	 * The expiry arrives in seconds, so 1500 becomes 1,500,000 ms.
	 */
	private long toMillis(long seconds) {
		return seconds * 1000L;
	}


	private TransactionState parseTransactionState(String state) {
		// Matching is case-sensitive, and an unknown state falls back to PENDING, as does
		// "pending" itself.
		switch (state) {
			case "pending":
				return TransactionState.PENDING;
			case "acquired":
				return TransactionState.ACQUIRED;
			case "outdated":
				return TransactionState.OUTDATED;
			case "canceled":
				return TransactionState.CANCELED;
			default:
				return TransactionState.PENDING;
		}
	}

	/**
	 * Matching is case-sensitive as well, so "VISA" maps to OTHER.
	 */
	private CardType parseCardType(String state) {
		switch (state) {
			case "visa":
				return CardType.VISA;
			case "mastercard":
				return CardType.MASTERCARD;
			case "mir":
				return CardType.MIR;
			case "maestro":
				return CardType.MAESTRO;
			default:
				return CardType.OTHER;
		}
	}

	public MailAttacheMoney convert(@NonNull AttachMoney attachMoney) {
		return new MailAttacheMoney(
				attachMoney.getTransactionId(),
				parseTransactionState(attachMoney.getTransactionState()),
				parseCardType(attachMoney.getCardType()),
				parseAmount(attachMoney.getAmount()),
				parseCurrency(attachMoney.getCurrency()),
				toMillis(attachMoney.getExpires()),
				attachMoney.getState());
	}

}
