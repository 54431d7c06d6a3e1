/*
 * Reloads one folder's messages in the background, then makes the hosting activity show that
 * folder again. access picks a repository by whether the imapContext feature is on for the current
 * login and starts loading with this event as the callback. The handler from getCallHandler reacts
 * to the outcome.
 */
package ru.pelraro.logic.event;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.HeaderEventError;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.repository.MailEntityRepository;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.BaseMailActivity;

public class RefreshFolderEvent extends FragmentAccessEvent<AccessFragment, DataManager.HeaderEventListener> {

	private static final long serialVersionUID = 5620501164534738590L;
	private final MailBoxFolder mFolder;

	public RefreshFolderEvent(AccessFragment owner, MailBoxFolder folder) {
		super(owner);
		mFolder = folder;
	}

	@NonNull
	private MailEntityRepository<Long, ?> selectRepository(CommonDataManager dataManager) {
		MailEntityRepositoryFactory mailEntityRepositoryFactory = dataManager.getEntityRepositoryFactory();
		// With the feature off the plain folder-messages repository is used, and with it on the
		// IMAP repository is used.
		return (isFeatureDisabled(dataManager))
				? mailEntityRepositoryFactory.getFolderMessagesRepository()
				: mailEntityRepositoryFactory.getImapFolderMessagesRepository();
	}

	private boolean isFeatureDisabled(CommonDataManager dataManager) {
		// The feature is checked for the current token on every access, so a change takes effect
		// on the next refresh.
		return !dataManager.checkFeatureForLogin(dataManager.getCurrentToken(), MailFeature.imapContext, new Context[]{getAppContextOrThrow()});
	}

	@Override
	public void access(AccessCallBackHolder holder) throws AccessibilityException {
		selectRepository(getDataManagerOrThrow())
				.loadMails(holder, mFolder.getId(), RequestInitiator.BACKGROUND, 0, this);
	}

	@NonNull
	@Override
	protected DataManager.HeaderEventListener getCallHandler(@NonNull AccessFragment fragment) {
		return new DataManager.HeaderEventListener() {
			@Override
			public void onHeaderEvent(long folderId) {
				// Success and error both reset the folder, so the screen refreshes either way.
				refreshActivityFolder();
			}

			@Override
			public void onHeaderEventError(HeaderEventError error, boolean isNetworkError) {
				refreshActivityFolder();
			}

			private void refreshActivityFolder() {
				// The host must be a BaseMailActivity. getActivity is null once the fragment is
				// detached, and then nothing happens.
				BaseMailActivity activity = (BaseMailActivity) fragment.getActivity();
				if (activity != null) {
					activity.setFolder(mFolder);
				}
			}
		};
	}
}
