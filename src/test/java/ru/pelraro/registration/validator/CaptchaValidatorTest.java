package ru.pelraro.registration.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.utils.ContextResourceProvider;

/**
 * The registration form's check of typed characters: a run of forbidden characters is listed as
 * one entry, an emoji or a flag apart and whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptchaValidatorTest {

    @Test
    public void forbiddenRunsAndEmojiAreListed() {
        CaptchaValidator validator = new CaptchaValidator(ContextResourceProvider.fromContext(RuntimeEnvironment.getApplication()));

        assertFalse(validator.getValidationResult("ab12").isError());
        UserDataValidator.Result result = validator.getValidationResult("a#$b\uD83D\uDE00c\uD83C\uDDF7\uD83C\uDDFA#$");
        assertEquals(Arrays.asList("#$", "\uD83D\uDE00", "\uD83C\uDDF7\uD83C\uDDFA"),
                ((BaseStringValidator.InvalidCharsResult) result).getCharsList());
    }
}
