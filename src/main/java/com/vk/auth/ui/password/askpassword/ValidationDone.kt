/*
 * Event carrying newToken plus the expiresInSec and createdMs values.
 */
package com.vk.auth.ui.password.askpassword

internal class ValidationDone(
    val newToken: String,
    val expiresInSec: Int,
    val createdMs: Long
) : AskPasswordEvent()
