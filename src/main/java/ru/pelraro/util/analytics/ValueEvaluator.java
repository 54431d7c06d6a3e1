/*
 * Turns a non-negative long into a range label. It divides by unit and multiplier to get a bucket
 * index, then scales the index and index+1 by multiplier only. For example, with unit 1 and
 * multiplier 10, 235 gives bucket 23 and "230 - 240". Index 99 and above collapse to ">= 990",
 * while negative input sets the abort flag and returns "".
 */
package ru.pelraro.util.analytics;

import java.math.BigDecimal;

import ru.pelraro.analytics.LogEvaluator;

public class ValueEvaluator implements LogEvaluator<Long> {

	private double unit;
	private BigDecimal multiplier;
	private boolean aborted;

	private int bucketIndex(long arg) {
		return (int) (arg / unit / multiplier.doubleValue());
	}

	private String formatBucketValue(long value) {
		// Stripping trailing zeros and normalising any zero to BigDecimal.ZERO, together with
		// toPlainString, keeps labels free of exponent notation.
		BigDecimal bigDecimal = new BigDecimal(value).multiply(multiplier).stripTrailingZeros();
		if (bigDecimal.compareTo(BigDecimal.ZERO) == 0) {
			bigDecimal = BigDecimal.ZERO;
		}
		return bigDecimal.toPlainString();
	}

	@Override
	public boolean abort() {
		return aborted;
	}

	@Override
	public String evaluate(Long input) {
		if (input < 0) {
			aborted = true;
			return "";
		}
		int bucket = bucketIndex(input);
		if (bucket >= 99) {
			return ">= " + formatBucketValue(99);
		} else {
			return formatBucketValue(bucket) + " - " + formatBucketValue(bucket + 1);
		}
	}

}
