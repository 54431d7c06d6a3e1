/*
 * Value object for a mail server: host, port and transport security, plus a mutable authentication
 * mechanism that starts as PLAIN and can be changed with setMechanism.
 */
package ru.pelraro.data.cmd.imap;

public class Endpoint {

	public enum AuthMechanism {
		PLAIN,
		XOAUTH2,
		ATOKEN,
	}

	private final String host;
	private final int port;
	private final Auth auth;
	private AuthMechanism mechanism;

	public enum Auth {
		NONE,
		SSL,
		TLS,
	}

	public Endpoint(String host, int port, Auth auth) {
		this.port = port;
		this.host = host;
		this.auth = auth;
		this.mechanism = AuthMechanism.PLAIN;
	}

	public Auth getAuth() {
		return auth;
	}

	public AuthMechanism getMechanism() {
		return mechanism;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public void setMechanism(AuthMechanism mechanism) {
		this.mechanism = mechanism;
	}

	/**
	 * Equality uses port, host and auth but not mechanism, so two endpoints that differ only in
	 * mechanism are equal. host and auth must be non-null, or equals and hashCode throw.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		Endpoint endpoint = (Endpoint) o;

		if (port != endpoint.port) {
			return false;
		}
		if (!host.equals(endpoint.host)) {
			return false;
		}
		return auth == endpoint.auth;
	}

	@Override
	public int hashCode() {
		int result = port;
		result = 31 * result + host.hashCode();
		result = 31 * result + auth.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "Endpoint{" +
				host + ':' + port + ", " + auth
				+ '}';
	}
}
