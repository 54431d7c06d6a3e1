package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * A letter needs somebody to go to: at least one address in To, Cc or Bcc.
 */
public class RecipientsValidator extends UserDataValidator<EmailAddresses> {

    @Override
    public Result getValidationResult(EmailAddresses data) {
        if (data.getTo().isEmpty() && data.getCc().isEmpty() && data.getBcc().isEmpty()) {
            return new ResStrResult(R.string.new_mail_no_recipients_error);
        }
        return new OkResult();
    }
}
