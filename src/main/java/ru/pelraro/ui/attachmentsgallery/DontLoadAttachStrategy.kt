/*
 * A load strategy that never loads: load, unload and skipLoad each log the attachment's name and
 * invoke the callback given at construction, which the presenter uses to show retry.
 */
package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.logic.content.AttachInformation

class DontLoadAttachStrategy(mailId: String, attachInformation: AttachInformation, requestLoadAttach: () -> Unit) :
        LoadAttachStrategy(mailId, attachInformation, requestLoadAttach) {
    override fun load() {
        skipLoad()
    }

    override fun unload() {
        skipLoad()
    }

    override fun skipLoad() {
        log.d("Not loading attach ${attachInformation.fullName}")
        requestLoadAttach.invoke()
    }
}
