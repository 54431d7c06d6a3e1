/*
 * Singleton event with no payload; only its type matters.
 */
package com.vk.auth.ui.password.askpassword

internal object ValidationCancelled : AskPasswordEvent()
