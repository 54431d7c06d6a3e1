package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.logic.content.AttachInformation

/**
 * A slow device or a poor connection: only small attachments (up to [MAX_AUTO_LOAD_BYTES]) are
 * loaded on their own; larger ones wait until the user asks for them.
 */
class LoadOnLowPerformanceDevice(mailId: String, attachInformation: AttachInformation, requestLoadAttach: () -> Unit) :
        LoadAttachStrategy(mailId, attachInformation, requestLoadAttach) {

    override fun load() {
        if (attachInformation.fileSizeInBytes in 0..MAX_AUTO_LOAD_BYTES) {
            requestLoadAttach.invoke()
        } else {
            skipLoad()
        }
    }

    override fun unload() {
        log.d("Nothing to unload for attach ${attachInformation.fullName}")
    }

    override fun skipLoad() {
        log.d("Not loading attach ${attachInformation.fullName} of ${attachInformation.fileSizeInBytes} bytes")
    }

    companion object {
        const val MAX_AUTO_LOAD_BYTES = 1024L * 1024L
    }
}
