/*
 * Like ValidationDone, but it also carries a UserId beside the token fields.
 */
package com.vk.auth.ui.password.askpassword

import com.vk.dto.common.id.UserId

internal class ValidationNewUser(
    val userId: UserId,
    val newToken: String,
    val expiresInSec: Int,
    val createdMs: Long
) : AskPasswordEvent()
