/*
 * Sealed root for every event type sent over askPasswordBus.
 */
package com.vk.auth.ui.password.askpassword

sealed class AskPasswordEvent
