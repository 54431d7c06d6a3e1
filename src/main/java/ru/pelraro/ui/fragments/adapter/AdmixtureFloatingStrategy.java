package ru.pelraro.ui.fragments.adapter;

/**
 * Both flags are fixed here (floating true, overlapped false), so two instances are equal exactly
 * when the base class finds their startPosition and step equal; offset takes no part in equality.
 */
public class AdmixtureFloatingStrategy extends AdmixtureStrategy {

	public AdmixtureFloatingStrategy(int startPosition, int step, int offset) {
		super(startPosition, step, offset);
	}

	@Override
	public boolean isFloating() {
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof AdmixtureFloatingStrategy))
			return false;
		if (!super.equals(o))
			return false;

		AdmixtureFloatingStrategy that = (AdmixtureFloatingStrategy) o;

		if (this.isFloating() != that.isFloating() || this.isOverlapped() != that.isOverlapped())
			return false;

		return true;
	}

	public boolean isOverlapped() {
		return false;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false, which keeps this
		// hash consistent with equals.
		result = 31 * result + (isFloating() ? 1231 : 1237);
		result = 31 * result + (isOverlapped() ? 1231 : 1237);
		return result;
	}
}
