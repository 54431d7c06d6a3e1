/*
 * Each constant ties one kind of pending sync change to the entity class that records it, an
 * add-action factory and a sync-action factory. The delete-action factory is built from that class
 * in the constructor. Callers look up the constant for a change and take whichever of the three
 * factories the current step needs.
 */
package ru.pelraro.logic.content.sync;

import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;

public enum SyncActionType {
	/**
	 * Three category constants share one entity class, and so do two folder-move constants, so
	 * they differ only in their add and sync factories. Each constant still gets its own
	 * DeleteActionsFactory.
	 */
	CHANGE_MAIL_META_THREAD(ChangeMailCategorySyncInfo.class, new AddChangeMetaThreadFactory(), new SyncChangeMailCategoryFactory()),
	DROP_MAIL_CATEGORY(ChangeMailCategorySyncInfo.class, new AddDropCategoriesFactory(), new SyncChangeMailCategoryFactory()),
	CHANGE_MAIL_TRANSACTION_CATEGORY(ChangeMailCategorySyncInfo.class, new AddChangeTransactionsCategoriesFactory(), new SyncChangeMailCategoryFactory()),
	CHANGE_MAIL_FOLDER_MARK(ChangeFolderMarkSyncInfo.class, new AddChangeFolderMarkFactory(), new SyncChangeFolderMarkFactory()),
	CHANGE_MAIL_FOLDER_MOVE(ChangeFolderMoveSyncInfo.class, new AddChangeFolderMoveFactory(), new SyncChangeFolderMoveFactory()),
	CHANGE_MAIL_FOLDER_ARCHIVE(ChangeFolderMoveSyncInfo.class, new AddChangeFolderArchiveFactory(), new SyncChangeFolderArchiveFactory()),
	CHANGE_MAIL_SNOOZE(ChangeSnoozeSyncInfo.class, new AddRemindLetterFactory(), new SyncSnoozeFactory()),
	KARMA_UNSUBSCRIBE(KarmaUnsubscribeInfo.class,new AddKarmaUnsubscribeFactory(),new SyncKarmaUnsubscribeFactory()),
	ARCHIVE_MAIL(ArchiveSyncInfo.class,new AddArchiveMailFactory(),new SyncArchiveMailFactory());

	private final DeleteActionsFactory mDeleteActionsFactory;
	private final SyncActionsFactory mSyncActionsFactory;
	private final AddActionFactory mAddActionFactory;

	/**
	 * The type parameter P ties the entity class to the sync factory's type at compile time, so a
	 * mismatched pair cannot be declared here.
	 */
	private <P> SyncActionType(Class<P> clazz,AddActionFactory addActionFactory,SyncActionsFactory<P> syncActionsFactory) {
		mDeleteActionsFactory = new DeleteActionsFactory(clazz);
		mSyncActionsFactory = syncActionsFactory;
		mAddActionFactory = addActionFactory;
	}

	/**
	 * The stored factory is untyped, so the caller's T is not checked, and it must match the add
	 * factory of this constant.
	 */
	@SuppressWarnings("unchecked")
	public <T> AddActionFactory<T> getAddActionsFactory() {
		return mAddActionFactory;
	}

	public DeleteActionsFactory getDeleteActionsFactory() {
		return mDeleteActionsFactory;
	}

	public <P> SyncActionsFactory<P> getSyncActionsFactory() {
		return mSyncActionsFactory;
	}
}
