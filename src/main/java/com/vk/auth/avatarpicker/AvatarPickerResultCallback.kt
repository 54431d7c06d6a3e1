/*
 * Adapts a list-taking function into a call to the activity's onAvatarsSelected, ignoring the list
 * it receives.
 */
package com.vk.auth.avatarpicker

internal class AvatarPickerResultCallback(
    private val activity: AuthAvatarPickerActivity
) : (List<*>) -> Unit {

    override fun invoke(it: List<*>) {
        activity.onAvatarsSelected()
    }
}
