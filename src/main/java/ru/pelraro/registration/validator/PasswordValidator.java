/*
 * Validates a password through ordered checks and returns the first failure: empty, shorter than
 * 6, longer than 40, equal to the login from setLogin, all digits, digits and dots only,
 * repetitive per isSimplePassword, in a fixed list of common passwords, and finally any char
 * outside printable ASCII.
 */
package ru.pelraro.registration.validator;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ResourceProvider;

@LogConfig(logLevel = Level.V, logTag = "PasswordValidator")
public class PasswordValidator extends BaseStringValidator
{

	private static final Log LOG = Log.getLog(PasswordValidator.class);

	private static final int MIN_PASSWORD_LENGTH = 6;
	private static final int MAX_PASSWORD_LENGTH = 40;

	public PasswordValidator(final ResourceProvider resourceProvider)
	{
		super(resourceProvider);
	}

	public int getNumCh(String key, char ch)
	{
		int count = 0;
		for (int i = 0; i < key.length(); ++i)
		{
			if (key.charAt(i) == ch)
			{
				++count;
			}
		}
		return count;
	}

	@Override
	public Result getValidationResult(String password)
	{
		if (TextUtils.isEmpty(password))
		{
			return new ResStrResult(R.string.I1);
		}
		else if (password.length() < MIN_PASSWORD_LENGTH)
		{
			return new ResStrResult(R.string.n2);
		}
		else if (password.length() > MAX_PASSWORD_LENGTH)
		{
			return new ResStrResult(R.string.j2);
		}
		else if (password.equals(login))
		{
			return new ResStrResult(R.string.i2);
		}
		else if (Pattern.compile("[0-9]+").matcher(password).matches())
		{
			return new ResStrResult(R.string.k2);
		}
		else if (Pattern.compile("[0-9\\.]+").matcher(password).matches())
		{
			return new ResStrResult(R.string.m2);
		}
		else if (!isSimplePassword(password))
		{
			return new ResStrResult(R.string.m2);
		}

		// Comparison is exact and case-sensitive, so "Qwerty" is not matched.
		for (String badPassword : BAD_PASSWORDS)
		{
			if (password.equals(badPassword))
			{
				return new ResStrResult(R.string.m2);
			}
		}

		final List<String> result = new ArrayList<String>();
		for (int i = 0; i < password.length(); i++)
		{
			final char c = password.charAt(i);
			final String invalid = c == ' ' ? getSpaceLabel() : String.valueOf(c);
			// Allowed chars are 0x21 to 0x7E. Space, tabs and non-ASCII letters are listed once
			// each, in first-seen order, with space shown as the space label.
			if ((c < 0x21 || c > 0x7E) && !result.contains(invalid))
			{
				result.add(invalid);
			}
		}

		if (result.size() > 0)
		{
			return new InvalidCharsResult(R.string.l2, result);
		}

		return new OkResult();
	}

	/**
	 * Returns false when the text after the first three chars is built only from those three. For
	 * "aaaaaa" the tail "aa" is all 'a'. For "abcabc" each char of "abc" is among the first three,
	 * so the last char is reached and false is returned. For "abcdef", 'd' is not among them, so
	 * true is returned.
	 */
	public boolean isSimplePassword(String password)
	{
		final char[] a = {password.charAt(0), password.charAt(1), password.charAt(2)};

		String clipped1 = password.substring(3, password.length() - 1);
		final int len1 = clipped1.length();
		for (int i = 0; i < 3; i++)
		{
			if (getNumCh(clipped1, a[i]) == len1)
			{
				return false;
			}
		}

		String clipped2 = password.substring(4, password.length());
		final int len2 = clipped2.length();
		for (int i = 0; i < 3; i++)
		{
			if (getNumCh(clipped2, a[i]) == len2)
			{
				return false;
			}
		}

		String clipped = password.substring(3, password.length());
		for (int i = 0; i < clipped.length(); i++)
		{
			final char ch = clipped.charAt(i);
			boolean eq = false;
			for (int j = 0; j < 3; j++)
			{
				if (a[j] == ch)
				{
					eq = true;
				}
			}

			if (!eq)
			{
				return true;
			}

			if (i == clipped.length() - 1)
			{
				return false;
			}
		}

		return true;
	}

	public void setLogin(String login)
	{
		this.login = login;
	}

	private String login;

	private static final String BAD_PASSWORDS[] = {
			"qwerty",
			"1q2w3e",
			"1q2w3e4r",
			"q1w2e3",
			"q1w2e3r4",
			"123qwe",
			"qazwsx",
			"qazwsxedc",
			"qweasd",
			"qweasdzxc",
			"asdfgh",
			"asdfghjkl",
			"zxcvbn",
			"gfhjkm",
			"qwerty123",
			"password",
	};
}
