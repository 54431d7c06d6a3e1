/*
 * Answers /profile/payment_center_used with a boolean from the payment center manager singleton,
 * obtained through its companion for the stored context.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.logic.paymentcenter.PaymentCenterManager;

public class PaymentCenterUsedParser extends RegexParserWithContext {
	public PaymentCenterUsedParser(Context context) {
		super("/profile/payment_center_used", context);
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		PaymentCenterManager paymentCenterManager = PaymentCenterManager.Companion.getInstance(getContext());
		// The manager is asked on every matching parse, and this class caches nothing.
		boolean paymentCenterUsed = paymentCenterManager.isUsed();
		return new BooleanVariable(paymentCenterUsed);
	}
}
