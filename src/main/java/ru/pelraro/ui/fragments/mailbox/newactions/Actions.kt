/*
 * Lists the quick actions offered by the new-actions screen. Each constant ties together a title
 * string, a drawable and a view id resource. Declaration order fixes each constant's ordinal and
 * the order returned by values().
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.my.mail.R

/**
 * Each constant has a matching branch in NewActionsAnalytics's logActionClicked and
 * logActionShown, so a new constant needs a branch in both.
 */
enum class Actions(@StringRes val titleResId: Int, @DrawableRes val drawableResId: Int, @IdRes val viewId: Int) {
    CREATE_EMAIL(R.string.new_action_write_email, R.drawable.ic_new_email_action_rect, R.id.new_actions_create_email),
    DICTATE_EMAIL(R.string.new_action_dictate_email, R.drawable.ic_dictate_email_action_rect, R.id.new_actions_dictate_email),
    CREATE_CALL(R.string.new_email_popup_create_call, R.drawable.ic_video_call_action_rect, R.id.new_actions_create_call),
    CREATE_EVENT(R.string.new_action_calendar_create_new_event, R.drawable.ic_calendar_action_rect, R.id.new_actions_create_new_calendar_event),
    CREATE_TASK(R.string.new_email_popup_create_new_task, R.drawable.ic_todo_action_rect, R.id.new_actions_create_new_task),
    TO_MYSELF(R.string.mail_to_myself_from_shortcut, R.drawable.ic_email_to_myself_rect, R.id.new_actions_email_to_myself),
    ;
}
