/*
 * Maps each empty state to one fixed Picture constant: empty folder, empty folder with news, or
 * connection error.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

class PictureResolverImpl : PictureResolver {

    override fun defaultPicture(): Picture = Picture.EmptyFolder

    override fun pulsePicture(): Picture = Picture.EmptyFolderWithNews

    override fun resolvePicture(): Picture = Picture.ConnectionError
}
