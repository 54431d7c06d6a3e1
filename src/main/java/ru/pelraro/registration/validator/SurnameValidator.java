/*
 * Runs NameValidator's checks unchanged and only swaps the three error resources for U1, T1 and
 * S1, through the getters NameValidator calls.
 */
package ru.pelraro.registration.validator;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ResourceProvider;

@LogConfig(logLevel = Level.V, logTag = "SurnameValidator")
public class SurnameValidator extends NameValidator
{

	private static final Log LOG = Log.getLog(SurnameValidator.class);

	public SurnameValidator(ResourceProvider resourceProvider)
	{
		super(resourceProvider);
	}

	/**
	 * Returned when the surname is null or blank.
	 */
	protected int getSmallNameRes()
	{
		return R.string.U1;
	}

	protected int getLongNameRes()
	{
		return R.string.T1;
	}

	protected int getWrongCharsetRes()
	{
		return R.string.S1;
	}

}
