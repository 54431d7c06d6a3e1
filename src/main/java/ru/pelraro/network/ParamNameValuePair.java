/*
 * Query parameter pair whose ordering, equality and hash use the name and an integer index,
 * ignoring the value. compareTo sorts by name first and then by index. equals also requires the
 * other object to be a ParamNameValuePair. toString gives the name=value form that gets joined
 * into a signed string.
 */
package ru.pelraro.network;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParamNameValuePair extends BasicNameValuePair implements Comparable<NameValuePair> {
	/**
	 * Stays 0 when the two-argument constructor is used. Same-name pairs built that way compare as
	 * equal and are equal even when their values differ, such as a=1 and a=2.
	 */
	private int mIndex;

	public ParamNameValuePair(String name, String value) {
		super(name, value);
	}

	public ParamNameValuePair(String name, String value, int index) {
		this(name, value);
		this.mIndex = index;
	}

	@Override
	public int compareTo(NameValuePair that) {
		final int nameCompare = this.getName().compareTo(that.getName());
		if (nameCompare != 0) {
			return nameCompare;
		}
		if (that instanceof ParamNameValuePair) return this.mIndex - ((ParamNameValuePair)that).getIndex();
		return nameCompare;
	}

	@Override public boolean equals(Object object) {
		if (object == null) return false;
		if (this == object) return true;
		if (object instanceof NameValuePair) {
			final NameValuePair that = (NameValuePair) object;
			boolean isEqual = this.getName().equals(that.getName());
			return (isEqual && (that instanceof ParamNameValuePair) && 
					(this.mIndex == ((ParamNameValuePair)that).getIndex()));
		}
		return false;
	}

	public int getIndex() {
		return mIndex;
	}

	@Override
	public int hashCode() {
		int hash = getName().hashCode();
		return hash * 31 + mIndex;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(getName());
		result.append("=");
		result.append(getValue());
		return result.toString();
	}
}
