package com.vk.core.snackbar

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Invoking this calls showAnimatedImpl on the receiver, which must be a VkSnackbarAnimator or the
 * cast fails.
 */
internal class ShowAnimatedImplReference(receiver: Any) :
    FunctionReferenceImpl(0, receiver, VkSnackbarAnimator::class.java, "showAnimatedImpl", "showAnimatedImpl()V", 0),
    () -> Unit {
    override fun invoke() {
        (receiver as VkSnackbarAnimator).showAnimatedImpl()
    }
}
