/*
 * Checks a name in three steps and stops at the first failure: null or blank, then longer than 40
 * chars, then any character from PATTERN_INVALID_CHARSET. The three error resources come from
 * overridable getters, so a subclass can reuse the same checks with its own messages.
 */
package ru.pelraro.registration.validator;

import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ResourceProvider;

@LogConfig(logLevel = Level.V, logTag = "NameValidator")
public class NameValidator extends BaseStringValidator
{

	private static final Log LOG = Log.getLog(NameValidator.class);

	private static final int MAX_NAME_LENGTH = 40;
	protected static final String PATTERN_INVALID_CHARSET = "[\\x00-\\x1F\\x22\\x3C\\x3E\\x26\\x3A]";

	public NameValidator(ResourceProvider resourceProvider)
	{
		super(resourceProvider);
	}

	@Override
	public Result getValidationResult(String name)
	{
		// Blank means only whitespace after trim, e.g. "   " fails here, while the 40-char limit
		// below counts the untrimmed length.
		if (name == null || name.trim().length() == 0)
		{
			return new ResStrResult(getSmallNameRes());
		}
		else if (name.length() > MAX_NAME_LENGTH)
		{
			return new ResStrResult(getLongNameRes());
		}
		else
		{
			// The pattern matches single characters, so each bad character is listed on its own,
			// once.
			List<String> invalidChars = getInvalidChars(PATTERN_INVALID_CHARSET, name);
			if (!invalidChars.isEmpty())
			{
				return new InvalidCharsResult(getWrongCharsetRes(), invalidChars);
			}
		}

		return new OkResult();
	}

	protected int getSmallNameRes()
	{
		return R.string.R1;
	}

	protected int getLongNameRes()
	{
		return R.string.Q1;
	}

	/**
	 * Invalid characters are the control characters 0x00-0x1F, quotation mark,
	 * less than, greater than, ampersand and colon.
	 * @return resource for message with error charset
	 */
	protected int getWrongCharsetRes()
	{
		return R.string.P1;
	}
}
