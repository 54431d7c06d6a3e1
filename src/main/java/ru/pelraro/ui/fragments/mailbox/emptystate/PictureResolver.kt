package ru.pelraro.ui.fragments.mailbox.emptystate

/**
 * The picture of each empty state.
 */
interface PictureResolver {

    fun defaultPicture(): Picture

    /**
     * The empty folder while Pulse news are offered below it.
     */
    fun pulsePicture(): Picture

    /**
     * The connection error's picture.
     */
    fun resolvePicture(): Picture
}
