package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * Checks the time a scheduled letter is to be sent at (ms since the epoch, 0 for "now"): a time
 * set in the past is refused.
 */
public class SendDateValidator extends UserDataValidator<Long> {

    public SendDateValidator(Context context) {
    }

    @Override
    public Result getValidationResult(Long sendDate) {
        if (sendDate != 0L && sendDate <= System.currentTimeMillis()) {
            return new ResStrResult(R.string.new_mail_send_date_passed_error);
        }
        return new OkResult();
    }
}
