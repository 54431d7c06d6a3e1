/*
 * Rejects a feedback text that is null, empty or only whitespace, such as "  \n", and accepts any
 * other text.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

public class FeedbackBodyValidator extends UserDataValidator<String> {

    @Override
    public UserDataValidator.Result getValidationResult(String text) {
        if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
            return new ResStrResult(R.string.feedback_no_message_text_msg);
        } else {
            return new OkResult();
        }
    }
}
