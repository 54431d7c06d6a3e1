/*
 * Provides the sync command builder service. The SyncCommandBuilder key passed to the base class
 * is bound to a default builder constructed with the application.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.SyncCommandBuilder;

class SetUpSyncBuilder extends SetUpService<SyncCommandBuilder> {

	SetUpSyncBuilder() {
		super(SyncCommandBuilder.class);
	}

	@NonNull
	@Override
	public SyncCommandBuilder createService(@NonNull MailApplication application) {
		return new DefaultSyncCommandBuilder(application);
	}
}
