package ru.pelraro.appmetricstracker.monitors.anrmonitor

/** The main thread stalled for [duration] milliseconds; the stack is the main thread's at that moment. */
class ANRError(val duration: Long, mainThreadStack: Array<StackTraceElement>) :
    Error("Application Not Responding for at least $duration ms") {
    init {
        stackTrace = mainThreadStack
    }
}
