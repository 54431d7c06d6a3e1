package com.vk.core.snackbar

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Invoking this runs the animated show (animateShow) of the receiver, which must be a
 * VkSnackbarAnimator or the cast fails.
 */
internal class ShowAnimatedImplReference(receiver: Any) :
    FunctionReferenceImpl(0, receiver, VkSnackbarAnimator::class.java, "showAnimatedImpl", "showAnimatedImpl()V", 0),
    () -> Any? {
    override fun invoke() {
        (receiver as VkSnackbarAnimator).animateShow()
    }
}
