/*
 * Declares one hook that fills a toolbar from an attachment's information.
 */
package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.logic.content.AttachInformation

interface AttachToolbarConfigurator {
    fun bindAttach(attach: AttachInformation)
}
