/*
 * Accepts a phone code only when it is non-empty and made of ASCII digits alone; an empty value
 * gives G1 and anything else gives F1.
 */
package ru.pelraro.registration.validator;

import android.text.TextUtils;

import java.util.regex.Pattern;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ResourceProvider;

@LogConfig(logLevel = Level.V, logTag = "PhoneCodeValidator")
public class PhoneCodeValidator extends BaseStringValidator
{
	private static final Log LOG = Log.getLog(PhoneCodeValidator.class);
	private static final String PATTERN = "[0-9]+";

	public PhoneCodeValidator(final ResourceProvider resourceProvider)
	{
		super(resourceProvider);
	}

	@Override
	public Result getValidationResult(String value)
	{
		if (TextUtils.isEmpty(value))
		{
			return new ResStrResult(R.string.G1);
		}
		else if (Pattern.compile(PATTERN).matcher(value).matches())
		{
			return new OkResult();
		}
		else
		{
			return new ResStrResult(R.string.F1);
		}
	}
}
