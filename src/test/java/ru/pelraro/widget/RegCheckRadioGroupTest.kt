/*
 * Builds a RegCheckRadioGroup holding one radio button and attaches a ValueChecker around
 * GenderValidator, whose listener collects error texts. The group is then checked before and after
 * that button is selected.
 */
package ru.pelraro.widget

import android.app.Application
import android.widget.RadioButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.Authenticator.R
import ru.pelraro.registration.ui.ValueChecker
import ru.pelraro.registration.validator.GenderValidator

/**
 * The registration form's gender group checked by the form's gender validator: no choice is an
 * error reported to the form, a choice passes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegCheckRadioGroupTest {

    @Test
    fun genderMustBeChosen() {
        val context = RuntimeEnvironment.getApplication()
        val group = RegCheckRadioGroup(context)
        // The button gets the id R.id.S because RadioGroup.check selects a child by id, as done
        // below.
        group.addView(RadioButton(context).apply { id = R.id.S })
        val errors = mutableListOf<String>()
        group.setValueChecker(ValueChecker(GenderValidator(), ValueChecker.CheckResultListener<String> { errors += it }))

        assertFalse(group.checkValue())
        // Compares the resolved E1 string, so the validator's exact message is checked, not just
        // the fact of an error.
        assertEquals(listOf(context.getString(R.string.E1)), errors)

        group.check(R.id.S)
        assertTrue(group.checkValue())
        // Still one error: a passing check is expected not to call the listener again.
        assertEquals(1, errors.size)
    }
}
