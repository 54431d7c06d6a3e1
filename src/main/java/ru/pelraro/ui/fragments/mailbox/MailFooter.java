/*
 * Footer view that inflates mailview_footer into itself and keeps references to its description,
 * sender name, action button and avatar. bind fills the sender name, wires the button click and
 * loads the avatar, while the setters change the button and description text on their own.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.uikit.view.FontButton;
import ru.pelraro.utils.Locator;

public class MailFooter extends RelativeLayout{

    private MailInfo mailInfo;
    private boolean bound;

    private final TextView descriptionView;
    private final TextView fromNameView;
    private final FontButton actionButton;
    private final ImageView avatarView;

    public MailFooter(Context context) {
        super(context);
        inflate(context, R.layout.mailview_footer, this);

        descriptionView = (TextView)findViewById(R.id.footer_description);
        fromNameView = (TextView)findViewById(R.id.from_name);
        actionButton = (FontButton) findViewById(R.id.footer_button);
        avatarView = (ImageView) findViewById(R.id.avatar);
    }

    private void loadAvatar(String from, String displayName) {
        // Avatar size comes from a dimension resource in pixels, truncated to int, and is passed
        // to the URL builder.
        int avatarSize = (int)getResources().getDimension(R.dimen.account_avatar_size);
        String avatarUrl = Locator.from(getContext())
                .locate(AvatarUrlCreator.class)
                .getAvatarUrl(from, displayName, avatarSize);

        // The image loader is picked per sender address and fills avatarView, using the display
        // name alongside the built URL.
        Locator.from(getContext())
                .locate(ImageLoaderRepository.class)
                .getImageLoader(from)
                .loadAvatarWithName(avatarView, from, displayName, getContext(), avatarUrl,
                        null);
    }


    /**
     * mailInfo must be non-null; calling again replaces the click listener and reloads the avatar.
     */
    public void bind(MailInfo mailInfo, OnClickListener buttonClickListener) {
        this.mailInfo = mailInfo;
        actionButton.setOnClickListener(buttonClickListener);
        fromNameView.setText(this.mailInfo.getDisplayName());
        loadAvatar(this.mailInfo.getEmail(), this.mailInfo.getDisplayName());
        bound = true;
    }

    public void setButtonText(String text) {
        actionButton.setText(text);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }
}
