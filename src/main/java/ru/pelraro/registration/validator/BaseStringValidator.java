/*
 * Shared base for the string validators. It reads, once at construction, the text that stands in
 * for a space in reports. getInvalidChars lists the disallowed text a regex finds in a value, and
 * InvalidCharsResult appends such a list to an error message. Each subclass chooses the pattern
 * and decides what an empty list means.
 */
package ru.pelraro.registration.validator;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.Authenticator.R;
import ru.pelraro.registration.Token;
import ru.pelraro.registration.utils.TokenParser;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ResourceProvider;

public abstract class BaseStringValidator extends UserDataValidator<String>
{

	public static class InvalidCharsResult extends ResStrResult
	{

		private final Log LOG = Log.getLog(InvalidCharsResult.class);

		List<String> charsList;

		/**
		 * An empty list throws IllegalArgumentException, so callers test the list before building
		 * a result.
		 */
		InvalidCharsResult(int res, List<String> charsList)
		{
			super(res);
			if (charsList.isEmpty())
			{
				throw new IllegalArgumentException("charsList must be not empty");
			}
			this.charsList = charsList;
		}

		public List<String> getCharsList()
		{
			return charsList;
		}

		@Override
		public String getErrorMessage(ResourceProvider resourceProvider)
		{
			if (charsList.size() == 1)
			{
				return super.getErrorMessage(resourceProvider) + " " + charsList.get(0);
			}
			else
			{
				// With several entries, all but the last are joined with ", " and the last follows
				// the R.string.p text, e.g. [a, b, c] gives "<message> a, b <p> c".
				return
						super.getErrorMessage(resourceProvider)
								+ " "
								+ TextUtils.join(", ", charsList.subList(0, charsList.size() - 1))
								+ " "
								+ resourceProvider.getString(R.string.p)
								+ " "
								+ charsList.get(charsList.size() - 1);
			}
		}
	}

	protected final String mSpaceLabel;

	protected BaseStringValidator(ResourceProvider resourceProvider)
	{
		this.mSpaceLabel = resourceProvider.getString(R.string.D2);
	}

	protected List<String> getInvalidChars(String pattern, String src)
	{
		// Matches are taken within each token's text and recorded once, in first-seen order. Only
		// a match that is exactly one space is swapped for the space label, so a run such as "  "
		// is reported as is.
		List<Token> tokens = TokenParser.parse(src);
		List<String> result = new ArrayList<String>();
		Pattern p = Pattern.compile(pattern);
		for (Token current : tokens)
		{
			Matcher m = p.matcher(current.get());
			while (m.find())
			{
				String match = m.group(0);
				if (match.equals(space))
				{
					match = getSpaceLabel();
				}
				if (!result.contains(match))
				{
					result.add(match);
				}
			}
		}
		return result;
	}

    public String getSpaceLabel()
    {
        return mSpaceLabel;
    }

	private final static String space = " ";
}
