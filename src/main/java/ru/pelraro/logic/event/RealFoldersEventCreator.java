/*
 * Carries the folder owner into the generic event-creation path. create casts its two arguments to
 * a dialog fragment and a Serializable and returns the event built by EventFactoryImpl.
 */
package ru.pelraro.logic.event;

import java.io.Serializable;

import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public final class RealFoldersEventCreator
		implements EventCreator {
	public final String folderOwner;

	public RealFoldersEventCreator(String folderOwner) {
		this.folderOwner = folderOwner;
	}

	@Override
	public final Object create(Object object0, Object object1) {

		return EventFactoryImpl.createRealFoldersEvent(folderOwner, (AbstractAccessDialogFragment) object0, (Serializable) object1);
	}
}
