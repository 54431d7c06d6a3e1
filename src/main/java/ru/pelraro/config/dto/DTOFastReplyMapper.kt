/*
 * Copies the fast-reply section into FastReplyConfig in constructor order. The bubble action text
 * is upper-cased and looked up by constant name, so "append" becomes APPEND, and a name that
 * matches no constant makes valueOf throw IllegalArgumentException.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.BubbleAction
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOFastReplyMapper : DTOMapper<DTOConfiguration.Config.FastReply, FastReplyConfig> {

    /** The bubble action is sent in lower case ("append", "open_edit"). */
    override fun map(from: DTOConfiguration.Config.FastReply): FastReplyConfig =
        FastReplyConfig(
            from.isEnabledInMail,
            from.isEnabledInThread,
            from.isCleanBtnEnabled,
            from.maxEditLines,
            BubbleAction.valueOf(from.bubbleAction.uppercase())
        )
}
