/*
 * Answers /subscriptions/has_purchased with whether an ads subscription exists, using a
 * SubscriptionManager located from the context.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.logic.subscription.SubscriptionManager;
import ru.pelraro.utils.Locator;

public class SubscriptionsParser extends RegexParserWithContext {

	public SubscriptionsParser(Context context) {
		super("/subscriptions/has_purchased", context);
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		// The manager is looked up through the Locator on every parse rather than held in a field.
		SubscriptionManager manager = Locator.from(getContext()).locate(SubscriptionManager.class);
		boolean hasPurchased = manager.hasAdsSubscription();
		return new BooleanVariable(hasPurchased);
	}
}
