/*
 * Network-specific command results, each a nested subclass of CommandStatus that can carry a
 * value. Some subclasses extend CommandStatus directly and others extend NetworkCommandStatus.
 * BAD_SESSION and NO_AUTH share the private BASE_NO_AUTH base, which keeps a NoAuthInfo in its own
 * field. BAD_REQUEST builds on ERROR, and NOT_EXIST is a BAD_REQUEST with a fixed argument.
 */
package ru.pelraro.network;

import java.util.List;

import ru.pelraro.mailbox.cmd.CommandStatus;

public class NetworkCommandStatus<V> extends CommandStatus<V> {
	/**
	 * Both constructors are private, so only the nested subclasses declared here can extend
	 * NetworkCommandStatus.
	 */
	private NetworkCommandStatus() {
    }

	private NetworkCommandStatus(V arg) {
		super(arg);
	}

    public static class AUTH_CANCELLED<V> extends CommandStatus<V> {}

    public static class ERROR_INVALID_LOGIN extends CommandStatus<String> {
        public ERROR_INVALID_LOGIN() {
            // The no-argument form passes a null login string.
            this(null);
        }

        public ERROR_INVALID_LOGIN(String arg) {
            super(arg);
        }
    }
    
    public static class REDIRECT<V> extends CommandStatus<V> {
    	public REDIRECT() {
        }

    	public REDIRECT(V arg) {
    		super(arg);
    	}
	}
    
    public static class ERROR_RETRY_LIMIT_EXCEEDED<V> extends CommandStatus<V> {
    	public ERROR_RETRY_LIMIT_EXCEEDED() {
        }

    	public ERROR_RETRY_LIMIT_EXCEEDED(V arg) {
    		super(arg);
    	}
	}
    
    /**
     * The value is a list of NoAuthInfo, unlike NO_AUTH, which keeps a single NoAuthInfo outside
     * the value.
     */
    public static class NO_AUTH_MULTIPLE extends NetworkCommandStatus<List<NoAuthInfo>> {
		public NO_AUTH_MULTIPLE(List<NoAuthInfo> infos) {
			super(infos);
		}
	}

    public static class BAD_SESSION<T> extends BASE_NO_AUTH<T> {
		public BAD_SESSION(NoAuthInfo noAuthInfo) {
			super(noAuthInfo);
		}
	}

	public static class NO_AUTH<T> extends BASE_NO_AUTH<T> {
		public NO_AUTH(NoAuthInfo noAuthInfo) {
			super(noAuthInfo);
		}

	}

	/**
	 * The status value is the id of the folder that was refused.
	 */
	public static class FOLDER_ACCESS_DENIED extends CommandStatus<Long> {

        public FOLDER_ACCESS_DENIED(Long folderId) {
            super(folderId);
        }
    }

    private static class BASE_NO_AUTH<T> extends NetworkCommandStatus<T> {
	    private final NoAuthInfo noAuthInfo;

        public BASE_NO_AUTH(NoAuthInfo noAuthInfo) {
            // The status value is always null here; callers read the auth data through
            // getNoAuthInfo instead.
            super(null);
            this.noAuthInfo = noAuthInfo;
        }

        public NoAuthInfo getNoAuthInfo() {
            return noAuthInfo;
        }
    }

    public static class NOT_EXIST extends BAD_REQUEST<String> {
        public NOT_EXIST() {
            // Every NOT_EXIST carries the literal argument "not_exist".
            super("not_exist");
        }
    }

    public static class BAD_REQUEST<V> extends ERROR<V> {
        public BAD_REQUEST() {
        }

        public BAD_REQUEST(V arg) {
            super(arg);
        }
    }

}
