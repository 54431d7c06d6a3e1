package com.vk.superapp.browser.internal.utils;

/**
 * The icon types that {@link IconResources} knows, numbered from 1.
 */
public final class IconResourcesEntries {

	private IconResourcesEntries() {
	}

	/**
	 * The types 1 to count, in order.
	 */
	public static int[] values(int count) {
		int[] types = new int[count];
		for (int i = 0; i < count; i++) {
			types[i] = i + 1;
		}
		return types;
	}
}
