/*
 * Lists the billing periods a subscription can have, each tied to a string resource id that
 * getResId returns so the period can be shown as text.
 */
package ru.pelraro.logic.subscription;

import com.my.mail.R;

public enum SubscriptionPeriod {

	WEEK(R.string.subscription_period_week),
	MONTH(R.string.subscription_period_month),
	THREE_MONTHS(R.string.subscription_period_three_month),
	HALF_YEAR(R.string.subscription_period_half_year),
	YEAR(R.string.subscription_period_year),
	SEASON(R.string.subscription_period_season);

	private final int mResId;

	SubscriptionPeriod(int resId) {
		mResId = resId;
	}

	public int getResId() {
		return mResId;
	}

}
