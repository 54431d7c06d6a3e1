/*
 * Accepts a phone number that is non-empty and contains only digits, hyphens, plus signs and
 * spaces; otherwise it returns the empty-value error p2 or an InvalidCharsResult listing the
 * disallowed runs.
 */
package ru.pelraro.registration.validator;

import android.text.TextUtils;

import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ResourceProvider;

@LogConfig(logLevel = Level.V, logTag = "PhoneNumberValidator")
public class PhoneNumberValidator extends BaseStringValidator
{
	private static final Log LOG = Log.getLog(PhoneNumberValidator.class);
	private static final String PHONE_PATTERN = "[^0-9\\-+ ]+";

	public PhoneNumberValidator(ResourceProvider resourceProvider)
	{
		super(resourceProvider);
	}

	@Override
	public Result getValidationResult(String value)
	{
		if (TextUtils.isEmpty(value))
		{
			return new ResStrResult(R.string.p2);
		}

		// Runs are reported whole, e.g. "12(34)" gives "(" and ")" as separate entries, while
		// "12()" gives "()".
		List<String> invalidChars = getInvalidChars(PHONE_PATTERN, value);
		if (invalidChars.isEmpty())
		{
			return new OkResult();
		}
		else
		{
			return new InvalidCharsResult(R.string.o2, invalidChars);
		}
	}
}
