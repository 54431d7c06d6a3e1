/*
 * Checks the To, CC and BCC address tokens and picks one message for the problem found. Each
 * field's invalid addresses are collected, then the fields with no invalid ones are counted. If
 * two or three fields have bad addresses, a general multi-field error is returned. If exactly one
 * field does, the result names that field and says whether there is one bad address or several. If
 * none do, the result is OK.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.utils.rfc822.Rfc822Token;

public class EmailAddressesValidator extends UserDataValidator<EmailAddresses> {
	/**
	 * Counts how many of the given lists are empty.
	 */
	private int countEmptyLists(List... lists) {
		int result = 0;
		for (final List list : lists) {
			if (list.isEmpty()) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Keeps the tokens whose address fails the mail address check, in their original order.
	 */
	public static List<Rfc822Token> getErrorTokens(List<Rfc822Token> holders) {
		List<Rfc822Token> result = new ArrayList<Rfc822Token>();
		for (Rfc822Token holder : holders) {
			if(!Authenticator.MailAddressValidator.isValid(holder.getAddress())) {
				result.add(holder);
			}
		}
		return result;
	}

	@Override
	public Result getValidationResult(EmailAddresses data) {
    	List<Rfc822Token> toErrorTokens = getErrorTokens(data.getTo());
    	List<Rfc822Token> ccErrorTokens = getErrorTokens(data.getCc());
    	List<Rfc822Token> bccErrorTokens = getErrorTokens(data.getBcc());
    	int countEmptyFields = countEmptyLists(toErrorTokens, ccErrorTokens, bccErrorTokens);
    	// Zero or one clean fields means at least two fields have bad addresses, which gives the
    	// general error.
    	if ((countEmptyFields == 0) || (countEmptyFields == 1)) {
    		return new ResStrResult(R.string.new_mail_field_many_error_multiple);
    	} else if (countEmptyFields == 2) {
    		if (!toErrorTokens.isEmpty()) {
    			return new ResStrResult(toErrorTokens.size() == 1 ? R.string.new_mail_field_to_error_single : R.string.new_mail_field_to_error_multiple);
    		}
    		if (!ccErrorTokens.isEmpty()) {
    			return new ResStrResult(ccErrorTokens.size() == 1 ? R.string.new_mail_field_cc_error_single : R.string.new_mail_field_cc_error_multiple);
    		}
    		if (!bccErrorTokens.isEmpty()) {
    			return new ResStrResult(bccErrorTokens.size() == 1 ? R.string.new_mail_field_bcc_error_single : R.string.new_mail_field_bcc_error_multiple);
    		}
    	}
    	// Reached when all three lists are empty, meaning every address is valid.
    	return new OkResult();
	}
}
