package ru.pelraro.registration;

/**
 * A piece of an entered value: a run of ordinary characters, or one emoji (a surrogate pair, a
 * flag of two regional indicators or a symbol, with the variation selector that follows it).
 */
public class Token
{
	private final String value;

	public Token(String value)
	{
		this.value = value;
	}

	public String get()
	{
		return value;
	}
}
