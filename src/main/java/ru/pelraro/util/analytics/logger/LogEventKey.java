package ru.pelraro.util.analytics.logger;

import java.util.Objects;

/**
 * Names one logged event in the event cache: the event's name, the hash of its parameters, and
 * its number among identical repeats.
 */
public final class LogEventKey {

	private final String name;
	private final int sequenceNumber;
	private final int paramsHash;

	public LogEventKey(String name, int sequenceNumber, int paramsHash) {
		this.name = name;
		this.sequenceNumber = sequenceNumber;
		this.paramsHash = paramsHash;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LogEventKey)) {
			return false;
		}
		LogEventKey other = (LogEventKey) o;
		return sequenceNumber == other.sequenceNumber && paramsHash == other.paramsHash
				&& Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, sequenceNumber, paramsHash);
	}

	@Override
	public String toString() {
		return name + "#" + sequenceNumber;
	}
}
