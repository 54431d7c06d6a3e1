/*
 * Click listener that ties one plate view-model Button to a PlateBindDelegate; on each click it
 * passes both, and the clicked view, to PlateBindDelegate.onButtonClick.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import ru.pelraro.ui.presentation.PlatePresenter;

public final class PlateButtonClickListener implements View.OnClickListener {
	public final PlatePresenter.PlateViewModel.Button button;
	public final PlateBindDelegate delegate;

	public  PlateButtonClickListener(PlatePresenter.PlateViewModel.Button button, PlateBindDelegate delegate) {
		this.button = button;
		this.delegate = delegate;
	}

	@Override
	public final void onClick(View view) {
		PlateBindDelegate.onButtonClick(this.button, this.delegate, view);
	}
}
