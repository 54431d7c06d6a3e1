/*
 * Creates the folder-loading event for a dialog fragment. The instance method asks the fragment's
 * accessor component to create and dispatch the event, passing a RealFoldersEventCreator that
 * carries the folder owner. The static method builds the event itself from the fragment and the
 * owner.
 */
package ru.pelraro.logic.event;

import java.io.Serializable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public class EventFactoryImpl implements EventFactory {

	public static LoadRealFoldersEvent createRealFoldersEvent(String folderOwner, AbstractAccessDialogFragment fragment, Serializable serializable) {
		return newRealFoldersEvent(folderOwner, fragment, serializable);
	}

	private static LoadRealFoldersEvent newRealFoldersEvent(String folderOwner, AbstractAccessDialogFragment fragment, Serializable serializable) {
		return new LoadRealFoldersEvent(fragment, folderOwner);
	}

	@Override
	public <T extends AbstractAccessDialogFragment & LoadRealFoldersEvent.Receiver> LoadRealFoldersEvent<T> createLoadRealFoldersEvent(@NonNull final T fragment, final @Nullable String folderOwner) {
		return (LoadRealFoldersEvent) fragment.getAccessorComponent().createAndDispatchEvent(fragment, LoadRealFoldersEvent.class, null, new RealFoldersEventCreator(folderOwner));
	}
}
