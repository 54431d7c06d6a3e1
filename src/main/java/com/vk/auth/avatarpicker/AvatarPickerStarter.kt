/*
 * Wraps the given intent as a no-argument function that starts it from the activity for a result,
 * using request code 3.
 */
package com.vk.auth.avatarpicker

import android.content.Intent

internal class AvatarPickerStarter(
    private val activity: AuthAvatarPickerActivity,
    private val intent: Intent
) : () -> Unit {

    override fun invoke() {
        activity.startActivityForResult(intent, 3)
    }
}
