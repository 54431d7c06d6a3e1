/*
 * Adapts ObservableFuture callbacks into typed handlers on a receiver that is held only weakly. An
 * OK status goes to handleOkResult, any other result to handleErrorResponse, and cancellation to
 * handleCancelled. If the receiver has already been collected, results and cancellations are
 * dropped without a call. Failures in the future itself are rethrown unchecked.
 */
package ru.pelraro.registration.ui;

import java.lang.ref.WeakReference;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public abstract class AuthResponseObserver<T, R>
		implements ObservableFuture.Observer<R> {

	/**
	 * A weak reference means a pending future does not keep the receiver reachable.
	 */
	private final WeakReference<T> mResultReceiver;

	public AuthResponseObserver(WeakReference<T> resultReceiver) {
		mResultReceiver = resultReceiver;
	}

	@Override
	public void onDone(R result) {
		T resultReceiver = mResultReceiver.get();
		if (resultReceiver != null) {
			if (result instanceof CommandStatus.OK) {
				CommandStatus.OK ok = (CommandStatus.OK) result;
				handleOkResult(resultReceiver, ok);
			} else {
				handleErrorResponse(resultReceiver, result);
			}
		}
	}

	@Override
	public void onCancelled() {
		T resultReceiver = mResultReceiver.get();
		if (resultReceiver != null) {
			handleCancelled(resultReceiver);
		}
	}

	@Override
	public void onError(Exception e) {
		// Wraps the exception in a RuntimeException, so a failed future fails on whichever thread
		// delivers this callback.
		throw new RuntimeException(e);
	}

	protected abstract void handleCancelled(T resultReceiver);

	protected abstract void handleErrorResponse(T resultReceiver, R result);

	protected abstract void handleOkResult(T resultReceiver, CommandStatus.OK ok);
}
