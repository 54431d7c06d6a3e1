/*
 * Tracker contract that takes an optional source link and returns a tracker for chaining.
 */
package ru.pelraro.logic.content.ad;

import androidx.annotation.Nullable;

public interface AdsLinkTracker {
	AdsLinkTracker withLink(@Nullable String from);
}
