package ru.pelraro.logic.cmd

import android.content.Context
import android.view.View
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions

/**
 * Reports that the personal data screen could not show a snackbar on its container view (the
 * view has no parent a snackbar can attach to), with the view and the app state.
 */
class PersonalDataSnackBarViewFail(private val context: Context) {

    fun handle(view: View) {
        Assertions.createFor(context, "PersonalDataSnackBarViewFail").fail(
            "Unable to show a snackbar on the personal data screen",
            Descriptions.combine(
                Descriptions.text("view: " + view.javaClass.name + ", attached: " + view.isAttachedToWindow),
                Descriptions.fromContext(context)
            )
        )
    }
}
