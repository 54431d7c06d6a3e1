package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.utils.Locator;

/**
 * Rebuilds the launcher shortcuts after the account changed, so that "write to myself" writes
 * from the account now current (or goes away when there is none).
 */
public class UpdateMailToMyselfShortcut extends Command<Context, Void> {

	public UpdateMailToMyselfShortcut(Context context) {
		super(context.getApplicationContext());
	}

	@Override
	protected Void onExecute(ExecutorSelector selector) {
		Locator.from(getParams()).locate(ShortcutUpdater.class).updateShortcuts();
		return null;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		// Building the shortcuts decodes icons, so it stays off the main thread.
		return selector.getExecutor("COMPUTATION");
	}
}
