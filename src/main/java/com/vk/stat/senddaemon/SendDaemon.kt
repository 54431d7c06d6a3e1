package com.vk.stat.senddaemon

/** Runs the sending of stored events: its own recurring tasks once started, and tasks added later. */
interface SendDaemon {

    val isStarted: Boolean

    fun start()

    fun addTask(task: SendTask)

    /** The daemon of unit tests: nothing is ever sent. */
    class EmptySendDaemon : SendDaemon {
        override val isStarted: Boolean = false

        override fun start() = Unit

        override fun addTask(task: SendTask) = Unit
    }
}
