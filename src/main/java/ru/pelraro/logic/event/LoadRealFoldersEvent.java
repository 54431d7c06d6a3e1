/*
 * Loads a mailbox's folders for a dialog fragment and shows them through the fragment's Receiver
 * interface. The use case comes from the folders manager for the given owner, and a
 * LoadFolderCache caches the results. Each result reaches a RealFoldersListener, which passes the
 * list on to deliverFolders.
 */
package ru.pelraro.logic.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.eventcache.LoadFolderCache;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public class LoadRealFoldersEvent<T extends AbstractAccessDialogFragment & LoadRealFoldersEvent.Receiver>
		extends FragmentUseCaseEvent<T, LoadFoldersUseCase.Listener, LoadFoldersUseCase> {

	private static final long serialVersionUID = 4919152619948761596L;

	public interface Receiver {
		void showFolders(List<MailBoxFolder> folders);
	}

	/**
	 * This may be null and is passed unchanged to the folders manager.
	 */
	private final String mFolderOwner;

	public LoadRealFoldersEvent(T fragment, @Nullable String folderOwner) {
		super(fragment, new LoadFolderCache());
		mFolderOwner = folderOwner;
	}

	@NonNull
	@Override
	protected LoadFoldersUseCase.Listener createListener(@NonNull T fragment) {
		return new RealFoldersListener(fragment);
	}

	@Override
	protected LoadFoldersUseCase createUseCase(AccessCallBackHolder holder, DataManager dataManager) {
		// The base access calls this on every access, so each access gets a new use case built
		// with the same flag and owner.
		return dataManager.getFoldersManager().createLoadFoldersUseCase(holder, true, mFolderOwner);
	}

	public static void deliverFolders(AbstractAccessDialogFragment owner, List folders) {
		deliverFoldersToReceiver(owner, folders);
	}


	/**
	 * The owner must implement Receiver or the cast throws. The list goes through
	 * foldersWithoutAllMail before it reaches showFolders.
	 */
	private static void deliverFoldersToReceiver(AbstractAccessDialogFragment owner, List folders) {
		List<MailBoxFolder> realFolders = ContextualMailBoxFolder.foldersWithoutAllMail(folders);
		((Receiver) owner).showFolders(realFolders);
	}

	@Override
	public void handle(DataManager.Call<LoadFoldersUseCase.Listener> call) {
		if (getOwner() != null) {
			// Same null-owner guard as the base class.
			call.call(getCallHandler(getOwner()));
		}
	}
}
