/*
 * Binds to an OAuth info service through Android's binder, runs one subclass-defined remote call
 * on a background thread, and delivers the outcome to a callback on an executor chosen by the
 * caller. Subclasses turn the IBinder into a service handle, perform the call, pull out a numeric
 * status and map a successful result. The base class turns that status into an OperationStatus. A
 * failed call or a thrown exception reaches the callback as REMOTE_ERROR with a null result.
 */
package ru.pelraro.mailapp.service.oauth;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class OAuthServiceConnection<S, ServiceResult, ClientResult> implements ServiceConnection {

	/**
	 * This executor is shared by every instance, so remote calls from all connections run one at a
	 * time, in submit order, off the thread that delivers onServiceConnected.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	private ResultCallback<ClientResult> mCallback;
	/**
	 * The callback runs here; for example, a main-thread executor lets the callback touch UI.
	 */
	private final Executor mResultExecutor;

	public OAuthServiceConnection(ResultCallback<ClientResult> callback, Executor resultExecutor) {
		mCallback = callback;
		mResultExecutor = resultExecutor;
	}

	@NonNull
	protected String getAction() {
		return "ru.pelraro.mailapp.service.oauth.OAuthInfoServiceV2";
	}

	public Intent getBindIntent() {
		Intent bindIntent = new Intent(getAction());
		// setPackage limits intent resolution to that one package, so the bind can reach only that
		// app's service with this action.
		bindIntent.setPackage("ru.pelraro.mailapp");
		return bindIntent;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d("OAuthServiceConnection", "onServiceConnected");
		// The handle is converted on the connection callback thread before the hand-off, so the
		// background task receives the typed handle.
		final S oAuthService = getService(service);
		EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				try {
					ServiceResult serviceResult = performServiceOperation(oAuthService);
					postHandleResult(serviceResult);
				} catch (Exception e) {
					// Any exception, RemoteException included, becomes a null result, which
					// handleResult reports as REMOTE_ERROR.
					postHandleResult(null);
				}
			}
		});
	}

	abstract S getService(IBinder service);

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("OAuthServiceConnection", "onServiceDisconnected");
	}

	@Override
	public void onBindingDied(ComponentName name) {
		Log.d("OAuthServiceConnection", "onBindingDied");
	}

	abstract ServiceResult performServiceOperation(S service) throws RemoteException;
	abstract ClientResult mapResult(ServiceResult serviceResult);
	abstract int extractOperationStatus(ServiceResult serviceResult);

	private void postHandleResult(@Nullable final ServiceResult serviceResult) {
		// Hops from the shared worker thread to mResultExecutor, so handleResult and the callback
		// never block the worker.
		mResultExecutor.execute(new Runnable() {
			@Override
			public void run() {
				handleResult(serviceResult, mCallback);
			}
		});
	}

	private void handleResult(@Nullable ServiceResult serviceResult, @NonNull ResultCallback<ClientResult> callback) {
		if (serviceResult != null) {
			// mapResult runs only for RESULT_OK. NO_ACCOUNTS and ACCESS_DENIED pass a null result
			// with their own status, and any other status value falls to REMOTE_ERROR.
			switch (OperationStatus.from(extractOperationStatus(serviceResult))) {
				case RESULT_OK: {
					callback.onResult(mapResult(serviceResult), OperationStatus.RESULT_OK);
					break;
				}
				case NO_ACCOUNTS: {
					callback.onResult(null, OperationStatus.NO_ACCOUNTS);
					break;
				}
				case ACCESS_DENIED: {
					callback.onResult(null, OperationStatus.ACCESS_DENIED);
					break;
				}
				default: {
					callback.onResult(null, OperationStatus.REMOTE_ERROR);
					break;
				}
			}
		} else {
			callback.onResult(null, OperationStatus.REMOTE_ERROR);
		}
	}
}
