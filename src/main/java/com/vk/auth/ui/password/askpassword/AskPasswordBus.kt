/*
 * Shared bus that publishes and delivers AskPasswordEvent values.
 */
package com.vk.auth.ui.password.askpassword

import com.vk.rx.RxBus

internal val askPasswordBus = RxBus<AskPasswordEvent>()
