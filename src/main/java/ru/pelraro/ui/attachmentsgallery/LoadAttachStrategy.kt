package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.util.log.Log

/**
 * When and whether the gallery loads an attachment's content; requestLoadAttach is called when
 * the strategy gives up loading, so the screen can offer a retry.
 */
abstract class LoadAttachStrategy(
    protected val mailId: String,
    protected val attachInformation: AttachInformation,
    protected val requestLoadAttach: () -> Unit
) {

    protected val log: Log = Log.getLog(javaClass)

    abstract fun load()

    abstract fun unload()

    abstract fun skipLoad()
}
