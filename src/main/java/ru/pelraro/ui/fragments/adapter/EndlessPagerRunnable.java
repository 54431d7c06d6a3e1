/*
 * Runnable that, when run, calls EndlessViewPagerAdapter.finishPendingTransactions on the adapter
 * given at construction.
 */
package ru.pelraro.ui.fragments.adapter;

public final class EndlessPagerRunnable implements Runnable {
	public final EndlessViewPagerAdapter adapter;

	public EndlessPagerRunnable(EndlessViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		EndlessViewPagerAdapter.finishPendingTransactions(this.adapter);
	}
}
