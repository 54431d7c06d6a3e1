/*
 * Returns a new array with the first length values of the fixed sequence 1, 2, 3.
 */
package com.vk.superapp.browser.internal.utils;

import org.jetbrains.annotations.NotNull;

public final class IntArrays {

	public static final int[] sequence = new int[]{1, 2, 3};

	@NotNull
	public static int[] copyOf(int length) {
		int[] result = new int[length];
		// A length above 3 makes arraycopy throw IndexOutOfBoundsException, and a negative length
		// has already thrown NegativeArraySizeException.
		System.arraycopy(sequence, 0, result, 0, length);
		return result;
	}
}
