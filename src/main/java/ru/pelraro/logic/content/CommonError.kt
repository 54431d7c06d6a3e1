package ru.pelraro.logic.content

/**
 * Why an operation of a screen failed: an access check that the user may resolve (then the
 * operation can run again), or an error nothing can resolve.
 */
sealed class CommonError {

    class Access(val accessError: AccessError) : CommonError()

    object Unrecoverable : CommonError()
}
