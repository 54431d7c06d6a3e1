/*
 * Finds the child views of a mail list row once, by id, and keeps them in final fields so binding
 * code reaches them without repeated lookups. Subclasses call this constructor and then add views
 * that only their layouts contain.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.ui.fragments.view.MailItemTextView;

public class MailItemViewHolderViews {

    public final TextView dateView;
    public final MailItemTextView senderView;
    public final MailItemTextView subjectView;
    public final ImageView unreadIcon;
    public final ImageView attachIcon;
    public final ImageView flagIcon;
    public final ImageView replyIcon;
    public final ImageView forwardIcon;
    public final ImageView importantIcon;
    /**
     * The checkbox id is stored twice: as Checkable for check state and as a plain View, which the
     * avatar row types cast to their own image view.
     */
    public final Checkable checkbox;
    public final View checkboxView;
    public final ViewGroup extraContainer;
    public final ImageView transactionIcon;
    public final ImageView reminderIcon;
    /**
     * findViewById gives null when the row lacks avatar_icon, so callers must check before use.
     */
    public final @Nullable
    ImageView avatarIcon;


    /**
     * Each cast throws ClassCastException if the view found under that id has a different type.
     */
    public MailItemViewHolderViews(View convertView) {
        dateView = (TextView) convertView.findViewById(R.id.date);
        senderView = (MailItemTextView) convertView.findViewById(R.id.sender);
        subjectView = (MailItemTextView) convertView.findViewById(R.id.subject);
        importantIcon = (ImageView) convertView.findViewById(R.id.important);
        flagIcon = (ImageView) convertView.findViewById(R.id.flag);
        attachIcon = (ImageView) convertView.findViewById(R.id.attach);
        unreadIcon = (ImageView) convertView.findViewById(R.id.unread);
        forwardIcon = (ImageView) convertView.findViewById(R.id.forward);
        replyIcon = (ImageView) convertView.findViewById(R.id.reply);
        checkbox = (Checkable) convertView.findViewById(R.id.checkbox);
        checkboxView = convertView.findViewById(R.id.checkbox);
        transactionIcon = (ImageView) convertView.findViewById(R.id.transaction_icon);
        reminderIcon = (ImageView) convertView.findViewById(R.id.reminder);
        extraContainer = (ViewGroup) convertView.findViewById(R.id.extra_container);
        avatarIcon = (ImageView) convertView.findViewById(R.id.avatar_icon);
    }
}
