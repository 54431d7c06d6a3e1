/*
 * Abstract base for access dialogs that looks up the shared data manager when attached to an
 * activity; its onDetach only calls the superclass.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;

import ru.pelraro.logic.content.impl.CommonDataManager;

public abstract class MailboxContextOperationDialog extends AbstractAccessDialogFragment {

	private CommonDataManager commonDataManager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.commonDataManager = CommonDataManager.getInstance(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
