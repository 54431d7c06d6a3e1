/*
 * Wraps a callback as a no-argument function that runs it.
 */
package com.vk.auth.ui.subapp

private class CallbackInvokeAction(
    private val callback: Function0<Unit>
) : Function0<Unit> {
    override operator fun invoke() = callback()
}
