/*
 * Accepts a captcha answer only when it is non-empty and made of ASCII letters and digits;
 * otherwise it returns the empty-value error D1 or an InvalidCharsResult listing the offending
 * runs.
 */
package ru.pelraro.registration.validator;

import android.text.TextUtils;

import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ResourceProvider;

@LogConfig(logLevel = Level.V, logTag = "CaptchaValidator")
public class CaptchaValidator extends BaseStringValidator
{
	private static final Log LOG = Log.getLog(CaptchaValidator.class);
	private static final String PATTERN = "[^a-zA-Z0-9]+";

	public CaptchaValidator(ResourceProvider resourceProvider)
	{
		super(resourceProvider);
	}

	@Override
	public Result getValidationResult(String value)
	{
		if (TextUtils.isEmpty(value))
		{
			return new ResStrResult(R.string.D1);
		}
		// Because the pattern ends in +, adjacent bad characters come back as one entry, e.g.
		// "ab!?c" reports "!?".
		List<String> invalidChars = getInvalidChars(PATTERN, value);
		if (!invalidChars.isEmpty())
		{
			return new InvalidCharsResult(R.string.C1, invalidChars);
		}
		else
		{
			return new OkResult();
		}
	}

}
