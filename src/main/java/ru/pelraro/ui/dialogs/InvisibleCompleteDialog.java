/*
 * Lets command-complete subclasses run as fragments with no dialog window, by turning off
 * setShowsDialog during creation.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

public abstract class InvisibleCompleteDialog extends BaseCommandCompleteDialog {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowsDialog(false);
	}
}
