package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.logic.content.AttachInformation

/**
 * A fast device on a good connection: the attachment is loaded as soon as its page asks for it.
 */
class LoadOnHighPerformanceDevice(mailId: String, attachInformation: AttachInformation, requestLoadAttach: () -> Unit) :
        LoadAttachStrategy(mailId, attachInformation, requestLoadAttach) {

    override fun load() {
        requestLoadAttach.invoke()
    }

    override fun unload() {
        log.d("Nothing to unload for attach ${attachInformation.fullName}")
    }

    override fun skipLoad() {
        log.d("Not loading attach ${attachInformation.fullName}")
    }
}
