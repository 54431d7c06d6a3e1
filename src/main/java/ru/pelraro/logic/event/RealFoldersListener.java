/*
 * Forwards each folder list loaded by the use case to LoadRealFoldersEvent.deliverFolders for the
 * fragment the listener was built with.
 */
package ru.pelraro.logic.event;

import java.util.List;

import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public final class RealFoldersListener implements LoadFoldersUseCase.Listener {
	public final AbstractAccessDialogFragment fragment;

	public RealFoldersListener(AbstractAccessDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFoldersLoaded(List list) {
		LoadRealFoldersEvent.deliverFolders(fragment, list);
	}
}
