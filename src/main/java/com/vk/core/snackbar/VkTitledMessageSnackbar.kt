/*
 * Holds a Builder whose private wrapper runs a caller's action first and then hides the snackbar
 * passed to it.
 */
package com.vk.core.snackbar

internal class VkTitledMessageSnackbar {

    class Builder {

        // Runs the action, then hides the snackbar.
        private class ActionClickWrapper(private val action: () -> Unit, private val snackbar: VkSnackbar) :
            () -> Unit {

            override fun invoke() {
                action()
                snackbar.hide()
            }
        }
    }
}
