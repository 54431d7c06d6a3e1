/*
 * Wraps each address string in an Rfc822Token, with the address as the middle argument and null
 * for the other two. It then validates To and Cc lists, with Bcc empty, through
 * EmailAddressesValidator. Each error result is cast to ResStrResult so its string resource shows
 * which field and which form, single or multiple, the message uses.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.my.mail.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.utils.rfc822.Rfc822Token;

/**
 * Which message the writing screen shows for bad recipient addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailAddressesValidatorTest {

    private static List<Rfc822Token> tokens(String... addresses) {
        Rfc822Token[] result = new Rfc822Token[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            result[i] = new Rfc822Token(null, addresses[i], null);
        }
        return Arrays.asList(result);
    }

    private static UserDataValidator.Result validate(List<Rfc822Token> to, List<Rfc822Token> cc) {
        return new EmailAddressesValidator().getValidationResult(
                new EmailAddresses(to, cc, Collections.<Rfc822Token>emptyList()));
    }

    @Test
    public void badAddressesNameTheirField() {
        assertFalse(validate(tokens("a@example.com"), tokens("b@example.com")).isError());
        // One bad address next to a good one in To gives the To field's single form; the good
        // address is not counted.
        assertEquals(R.string.new_mail_field_to_error_single,
                ((UserDataValidator.ResStrResult) validate(tokens("nobody", "a@example.com"), tokens())).getResId());
        // Two bad addresses, both in Cc, give the Cc field's multiple form.
        assertEquals(R.string.new_mail_field_cc_error_multiple,
                ((UserDataValidator.ResStrResult) validate(tokens(), tokens("x", "y"))).getResId());
        // One bad address in each of To and Cc gives the many-fields message rather than one
        // naming a single field.
        assertEquals(R.string.new_mail_field_many_error_multiple,
                ((UserDataValidator.ResStrResult) validate(tokens("x"), tokens("y"))).getResId());
    }
}
