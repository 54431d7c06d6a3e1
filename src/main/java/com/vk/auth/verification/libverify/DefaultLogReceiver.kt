package com.vk.auth.verification.libverify

import com.vk.superapp.core.utils.VKCLogger
import ru.pelraro.libverify.platform.core.ILog

/** The verification library's log, written to the sign-in log ([VKCLogger]) with its tag. */
class DefaultLogReceiver : ILog {

    override fun v(tag: String, message: String) = VKCLogger.d("$tag: $message")

    override fun d(tag: String, message: String) = VKCLogger.d("$tag: $message")

    override fun e(tag: String, message: String) = VKCLogger.e("$tag: $message")

    override fun e(tag: String, message: String, exception: Throwable) = VKCLogger.e("$tag: $message", exception)
}
