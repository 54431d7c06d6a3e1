/*
 * Accepts only the ids R.id.S and R.id.R and gives error E1 otherwise; a null id throws
 * NullPointerException on unboxing.
 */
package ru.pelraro.registration.validator;

import ru.pelraro.Authenticator.R;

public class GenderValidator extends UserDataValidator<Integer>
{
	@Override
	public Result getValidationResult(Integer genderId)
	{
		if (genderId != R.id.S && genderId != R.id.R)
		{
			return new ResStrResult(R.string.E1);
		}
		else
		{
			return new OkResult();
		}
	}
}
