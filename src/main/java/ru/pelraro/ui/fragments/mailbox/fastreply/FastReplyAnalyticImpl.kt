/*
 * Reports fast reply UI events to MailAppAnalytics, choosing one of two inner strategies at
 * construction: InMailAnalytic when isReadMail is true, InThreadAnalytic otherwise. Each public
 * method forwards straight to the chosen strategy, which calls the matching MailAppAnalytics
 * method with the current stage and isDefaultFlag values. The strategies are inner classes, so
 * they read those two fields on every call. updateFlags on the outer object therefore changes what
 * all later events report without rebuilding anything.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies

internal class FastReplyAnalyticImpl(context: Context, isStage: Boolean,
                                     isDefault: Boolean, isReadMail: Boolean) : FastReplyAnalytic {
    /**
     * Fixed for the object's lifetime; switching between single mail and thread reporting needs a
     * new FastReplyAnalyticImpl.
     */
    private val analytic: FastReplyAnalytic = if (isReadMail) InMailAnalytic() else InThreadAnalytic()
    private val appAnalytics: MailAppAnalytics = MailAppDependencies.analytics(context)
    /**
     * Mutable copies of the constructor flags, replaced by updateFlags and read by the strategies
     * at report time.
     */
    private var stage = isStage
    private var isDefaultFlag = isDefault

    override fun onMarusiaReadBubbleShown() {
        analytic.onMarusiaReadBubbleShown()
    }

    override fun onEditClicked() {
        analytic.onEditClicked()
    }

    override fun onRepliesShown(repliesVisible: Int) {
        analytic.onRepliesShown(repliesVisible)
    }

    /**
     * Only the outer fields change, and the call is not forwarded; the strategies' own updateFlags
     * do nothing.
     */
    override fun updateFlags(isStage: Boolean, isDefault: Boolean) {
        stage = isStage
        isDefaultFlag = isDefault
    }

    override fun onItemClicked() {
        analytic.onItemClicked()
    }

    override fun onSendClicked() {
        analytic.onSendClicked()
    }

    override fun onScrollDetected() {
        analytic.onScrollDetected()
    }

    override fun onCloseEdit() {
        analytic.onCloseEdit()
    }

    override fun onCleanInput() {
        analytic.onCleanInput()
    }

    override fun onOpenFullScreenEdit() {
        analytic.onOpenFullScreenEdit()
    }

    override fun onSendClickedWithSmartReply(hasUsedSmartReply: Boolean) {
        analytic.onSendClickedWithSmartReply(hasUsedSmartReply)
    }

    override fun onToggleToCarousel() {
        analytic.onToggleToCarousel()
    }

    override fun onToggleToEdit() {
        analytic.onToggleToEdit()
    }

    /**
     * Reports events for a single opened mail through the MailAppAnalytics methods without the
     * InThread suffix.
     */
    private inner class InMailAnalytic : FastReplyAnalytic {
        override fun onMarusiaReadBubbleShown() {
            appAnalytics.onMarusiaReadMailBubbleShown()
        }

        override fun onEditClicked() {
            // Flag order differs between MailAppAnalytics methods: isDefaultFlag comes first here
            // and in onRepliesShown and onSendClicked, stage first elsewhere, so each call must
            // keep the order its target expects.
            appAnalytics.onFastReplyItemClickedEdit(isDefaultFlag, stage)
        }

        override fun onRepliesShown(repliesVisible: Int) {
            appAnalytics.onFastReplyShown(repliesVisible, isDefaultFlag, stage)
        }

        /**
         * Does nothing; the flags live in the outer object and are read from there.
         */
        override fun updateFlags(isStage: Boolean, isDefault: Boolean) {
        }

        override fun onItemClicked() {
            appAnalytics.onFastReplyItemClicked(stage, isDefaultFlag)
        }

        override fun onSendClicked() {
            appAnalytics.onFastReplyItemClickedSend(isDefaultFlag, stage)
        }

        override fun onScrollDetected() {
            appAnalytics.onFastReplyScrollDetected(stage, isDefaultFlag)
        }

        override fun onCloseEdit() {
            appAnalytics.onFastReplyCloseEdit(stage, isDefaultFlag)
        }

        override fun onCleanInput() {
            appAnalytics.onFastReplyCleanInput(stage, isDefaultFlag)
        }

        override fun onOpenFullScreenEdit() {
            appAnalytics.onFastReplyOpenFullScreenEdit(stage, isDefaultFlag)
        }

        override fun onSendClickedWithSmartReply(hasUsedSmartReply: Boolean) {
            // hasUsedSmartReply is passed through unchanged as the third argument, after both
            // flags.
            appAnalytics.onFastReplySendClicked(stage, isDefaultFlag, hasUsedSmartReply)
        }

        override fun onToggleToCarousel() {
            appAnalytics.onFastReplyToggleToCarousel(stage, isDefaultFlag)
        }

        override fun onToggleToEdit() {
            appAnalytics.onFastReplyToggleToEdit(stage, isDefaultFlag)
        }
    }

    /**
     * Same events as InMailAnalytic sent to the InThread variants, except
     * onMarusiaReadBubbleShown, which calls the same method in both strategies.
     */
    private inner class InThreadAnalytic : FastReplyAnalytic {
        override fun onMarusiaReadBubbleShown() {
            appAnalytics.onMarusiaReadMailBubbleShown()
        }

        override fun onEditClicked() {
            // Unlike InMailAnalytic.onEditClicked, stage comes first here.
            appAnalytics.onFastReplyItemClickedEditInThread(stage, isDefaultFlag)
        }

        override fun onRepliesShown(repliesVisible: Int) {
            // Here isDefaultFlag still precedes stage, matching the in-mail onRepliesShown.
            appAnalytics.onFastReplyShownInThread(repliesVisible, isDefaultFlag, stage)
        }

        override fun updateFlags(isStage: Boolean, isDefault: Boolean) {
        }

        override fun onItemClicked() {
            appAnalytics.onFastReplyItemClickedInThread(stage, isDefaultFlag)
        }

        override fun onSendClicked() {
            appAnalytics.onFastReplyItemClickedSendInThread(stage, isDefaultFlag)
        }

        override fun onScrollDetected() {
            appAnalytics.onFastReplyScrollDetectedInThread(stage, isDefaultFlag)
        }

        override fun onCloseEdit() {
            appAnalytics.onFastReplyCloseEditInThread(stage, isDefaultFlag)
        }

        override fun onCleanInput() {
            appAnalytics.onFastReplyCleanInputInThread(stage, isDefaultFlag)
        }

        override fun onOpenFullScreenEdit() {
            appAnalytics.onFastReplyOpenFullScreenEditInThread(stage, isDefaultFlag)
        }

        override fun onSendClickedWithSmartReply(hasUsedSmartReply: Boolean) {
            appAnalytics.onFastReplySendClickedInThread(stage, isDefaultFlag, hasUsedSmartReply)
        }

        override fun onToggleToCarousel() {
            appAnalytics.onFastReplyToggleToCarouselInThread(stage, isDefaultFlag)
        }

        override fun onToggleToEdit() {
            appAnalytics.onFastReplyToggleToEditInThread(stage, isDefaultFlag)
        }
    }

}
