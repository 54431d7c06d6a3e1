/*
 * Abstract network command that adds session and authorization handling to NetworkCommand.
 * Connection preparation runs the parent's preparation first and then the subclass's
 * prepareSession. Query building appends the subclass's auth params after the parent's platform
 * params. If checked execution in the parent throws BadSessionException or BadSignTokenException,
 * the exception does not propagate. Instead it becomes a BAD_SESSION or NO_AUTH status on the same
 * ExecutionResult. The session string is stored through a setter and getter, and the
 * AuthCommandCreator is created lazily by the subclass factory.
 */
package ru.pelraro.network;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;

import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AuthorizedNetworkCommand")
public abstract class NetworkCommandWithSession<P, T> extends NetworkCommand<P, T> implements CommandWithAuthorization {

    /**
     * Protected so subclasses can reach it, but it stays null until getAuthCommandCreator has run
     * once.
     */
    protected AuthCommandCreator authCommandCreator;

    private String session;

    private final Log log = Log.getLog(this);

    public NetworkCommandWithSession(Context context, P params) {
		super(context, params);
	}

    public NetworkCommandWithSession(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

	/**
	 * BadSignTokenException extends BadSessionException, so it has to be caught first. With the
	 * clauses in the other order, javac rejects the subclass clause as already caught.
	 */
	@Override
	protected ExecutionResult executeRequestWithCheck(ExecutionResult executionResult, int redirectCount) {
        try {
            return super.executeRequestWithCheck(executionResult, redirectCount);
        } catch (BadSignTokenException e) {
            log.w("Invalid security token", e);
            // A bad sign token takes its NoAuthInfo from this command's getNoAuthInfo, not from
            // the exception. Unless a subclass overrides that method, an
            // UnsupportedOperationException escapes from this catch block.
            executionResult.setStatus(new NetworkCommandStatus.NO_AUTH<T>(getNoAuthInfo()));
        } catch (BadSessionException e) {
            log.w("No session specified in the context of request", e);
            // A bad session uses the NoAuthInfo carried by the exception, which its constructors
            // always set.
            executionResult.setStatus(new NetworkCommandStatus.BAD_SESSION<T>(e.getNoAuthInfo()));
        }
		// After either catch, the same result object is returned, now holding the replacement
		// status.
		return executionResult;
	}

    @Override
    public NoAuthInfo getNoAuthInfo() {
        throw new UnsupportedOperationException("Cmd hasn't auth api implementation");
    }

    @Override
	protected void onPrepareConnection(NetworkService service) throws BadSessionException, IOException {
		super.onPrepareConnection(service);
		// The session is prepared only after the parent has finished its own preparation.
		prepareSession(service);
	}

	@Override
	protected void onPreparePlatformParams(Uri.Builder builder) {
		super.onPreparePlatformParams(builder);
		// Auth params are appended after the parent's platform params, so they come later in the
		// query string.
		addAuthParams(builder);
	}

    @NonNull
    protected abstract AuthCommandCreator createAuthCommandCreator();

	/**
	 * The first call asks the subclass factory for a creator and caches it, and later calls return
	 * the same instance.
	 */
	public AuthCommandCreator getAuthCommandCreator() {
		if(authCommandCreator == null) {
			authCommandCreator = createAuthCommandCreator();
		}
		return authCommandCreator;
	}
	
	public String getSession() {
		return session;
	}

    protected abstract void addAuthParams(Uri.Builder builder);
	
	public void setSession(String session) {
		this.session = session;
	}

	protected abstract void prepareSession(NetworkService service);

    /**
     * Unchecked exception carrying the NoAuthInfo that executeRequestWithCheck places into a
     * BAD_SESSION status.
     */
    public static class BadSessionException extends RuntimeException {

        private static final long serialVersionUID = -3035311927929667680L;

        @NonNull
        private NoAuthInfo mNoAuthInfo;

        public BadSessionException(String detailMessage, Throwable throwable, @NonNull NoAuthInfo noAuthInfo) {
            super(detailMessage, throwable);
            setNoAuthInfo(noAuthInfo);
        }

        public BadSessionException(String detailMessage, @NonNull NoAuthInfo noAuthInfo) {
            super(detailMessage);
            setNoAuthInfo(noAuthInfo);
        }

        public BadSessionException(Throwable throwable, @NonNull NoAuthInfo noAuthInfo) {
            super(throwable);
            setNoAuthInfo(noAuthInfo);
        }

        public BadSessionException(@NonNull NoAuthInfo authInfo) {
            setNoAuthInfo(authInfo);
        }

        private void setNoAuthInfo(NoAuthInfo mNoAuthInfo) {
            this.mNoAuthInfo = mNoAuthInfo;
        }

        @NonNull
        public NoAuthInfo getNoAuthInfo() {
            return mNoAuthInfo;
        }
    }


    /**
     * Final subtype that executeRequestWithCheck turns into NO_AUTH rather than BAD_SESSION.
     */
    public static final class BadSignTokenException extends BadSessionException {

        private static final long serialVersionUID = 6050969192085384354L;

        public BadSignTokenException(String detailMessage, Throwable throwable,
                                     @NonNull NoAuthInfo noAuthInfo) {

            super(detailMessage, throwable, noAuthInfo);
        }

        public BadSignTokenException(String detailMessage, @NonNull NoAuthInfo noAuthInfo) {

            super(detailMessage, noAuthInfo);
        }

        public BadSignTokenException(Throwable throwable, @NonNull NoAuthInfo noAuthInfo) {

            super(throwable, noAuthInfo);
        }

        public BadSignTokenException(@NonNull NoAuthInfo authInfo) {
            super(authInfo);
        }
    }
	
}
