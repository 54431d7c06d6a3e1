package ru.pelraro.logic.usecase

import ru.pelraro.data.entities.ThreadModel

/**
 * What the thread screen shows: the thread's model once loaded and how many messages it holds
 * (-1 when unknown); null until each is known.
 */
data class ThreadState(val threadModel: ThreadModel?, val messagesCount: Int?)
